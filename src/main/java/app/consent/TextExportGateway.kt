/*
 * Prepares recognized text for export: short text is returned inline, and longer text is written
 * to a UTF-8 file in the cache directory.
 */
package app.consent

import android.content.Context
import com.quarinix.domain.common.sharing.CommonExportGateway
import com.quarinix.domain.common.sharing.PrepareTextResult
import java.io.File
import java.io.FileOutputStream

class TextExportGateway(
    private val context: Context,
) : CommonExportGateway {

    private companion object {

        // Texts of this length or longer are exported as a file.
        private const val MAX_TEXT_CHARS = 65_536
    }

    override suspend fun prepareText(text: String): PrepareTextResult {
        // The limit counts chars, not bytes. For example, 65,535 chars are returned as SimpleText,
        // and 65,536 go to a file.
        if (text.length < MAX_TEXT_CHARS) {
            return PrepareTextResult.SimpleText(text)
        }

        // Any exception thrown while writing is returned as an Error result instead of being
        // thrown.
        return runCatching {

            // The external cache is null when it is unavailable, so the internal cache is used
            // then.
            val storageDir = context.externalCacheDir ?: context.cacheDir
            // The file name is fixed, so each export overwrites the one before.
            val file = File(storageDir, "recognized_text.txt")
            FileOutputStream(file).use { stream ->
                stream.write(text.toByteArray(Charsets.UTF_8))
            }

            PrepareTextResult.TextFile(file)
        }.getOrElse { error ->
            PrepareTextResult.Error(error)
        }
    }
}
