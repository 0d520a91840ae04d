package app.document.editing

import app.document2.DocumentDao
import com.quarinix.domain.document.DocumentSource
import java.text.SimpleDateFormat
import java.util.Locale

class DocumentNamer(private val documentDao: DocumentDao) {

    suspend fun makeUnique(name: String): String {
        // Strip the extension, but keep names whose only dot is the first character
        val dotIndex = name.lastIndexOf('.')
        val cleanName = if (dotIndex > 0) name.substring(0, dotIndex) else name
        // Counts stored names starting with this one, plus one; two matches give "Report_3".
        // If that name is already stored, the count steps up until the name is free.
        val existingNames = documentDao.getAll()
        var rootCount = existingNames
            .count { it.startsWith(cleanName) }
            .inc()
        return if (rootCount > 1) {
            // Caps the suffix at three digits, so 1234 becomes "123".
            var suffix = rootCount.toString().take(3)
            while ("${cleanName}_$suffix" in existingNames) {
                rootCount++
                suffix = rootCount.toString().take(3)
            }
            "${cleanName}_$suffix"
        } else {
            cleanName
        }
    }

    suspend fun createDocumentName(source: DocumentSource): String {
        val documentName = when (source) {
            DocumentSource.Scanner -> "Scan_"
            DocumentSource.Import -> "Doc_"
        } + SimpleDateFormat(
            "yyyyMMdd",
            Locale.ROOT
        ).format(System.currentTimeMillis())

        val nextId = documentDao.getAll()
            .filter { it.startsWith(documentName) }
            .map { it.substring((documentName.length + 1).coerceAtMost(it.length)) }
            .mapNotNull { it.toIntOrNull() }
            .maxOrNull()?.inc() ?: 1
        return "${documentName}_$nextId"
    }

}
