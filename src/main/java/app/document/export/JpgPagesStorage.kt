package app.document.export

import android.net.Uri
import androidx.core.net.toUri
import androidx.room.withTransaction
import app.tracing.Tracer
import app.util2.startNamedTask
import com.quarinix.multiplatform.common.storage.api.dependencies.GeneralLocalReadStorage
import java.io.File
import java.io.FileOutputStream

/**
 * Imports picked photos as pages of the edited document and returns how many were stored. Each
 * photo is copied to a temp file first (the page reader takes file Uris), like the PDF import.
 */
internal class JpgPagesStorage(
    private val uris: List<Uri>,
    private val gateway: DocumentImportGatewayImpl,
) : GeneralLocalReadStorage<Unit, Int> {
    override suspend fun read(query: Unit): Int {
        val tracer = startNamedTask("document_import_jpg")
        Tracer.ensureNotMainThread()
        val tempFiles = mutableListOf<File>()
        try {
            uris.forEach { uri ->
                val tempFile = File.createTempFile("temp_import_", ".jpg", gateway.context.cacheDir)
                tempFiles += tempFile
                gateway.contentResolver.openInputStream(uri).use { input ->
                    FileOutputStream(tempFile).use { input?.copyTo(it) }
                }
            }
            // Photos that give no page are dropped, so the count can be lower than the number picked.
            val pageStorageIds = gateway.documentDatabase.withTransaction {
                tempFiles.mapNotNull { gateway.editedDocumentContentRepo.addPage(it.toUri()) }
            }
            tracer.putMetric("page_count", pageStorageIds.size.toLong())
            return pageStorageIds.size
        } finally {
            tempFiles.forEach { it.delete() }
            tracer.stop()
        }
    }
}
