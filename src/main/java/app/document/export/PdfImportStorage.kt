/*
 * Reads a PDF from a content URI and imports each page produced by the extractor into the edited
 * document, returning how many pages were stored. It copies the stream to a temporary file and
 * measures the largest page side with PdfRenderer to choose a render scale. The gateway's PDF
 * extractor then writes page images to the cache directory, and these are added as pages in one
 * database transaction. The temporary PDF and image files are deleted along the way, and trace
 * metrics are recorded.
 */
package app.document.export

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import androidx.core.net.toFile
import androidx.room.withTransaction
import app.tracing.Tracer
import app.util2.startNamedTask
import com.quarinix.multiplatform.common.storage.api.dependencies.GeneralLocalReadStorage
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min

internal class PdfImportStorage(
    private val gateway: DocumentImportGatewayImpl,
    private val uri: Uri,
) : GeneralLocalReadStorage<Unit, Int> {
    override suspend fun read(request: Unit): Int {
        return importPdfPages()
    }

    private suspend fun importPdfPages(): Int {
        val tracer = startNamedTask("document_import_pdf")
        Tracer.ensureNotMainThread()
        val inputStream = gateway.contentResolver.openInputStream(uri)
        // PdfRenderer needs a seekable file descriptor, so the content stream is first copied to a
        // temp file. A null stream leaves that file empty.
        val tempFile = inputStream.use { input ->
            val tempFile = File.createTempFile("temp_import", ".pdf")
            FileOutputStream(tempFile).use {
                input?.copyTo(it)
            }
            tempFile
        }

        Tracer.ensureNotMainThread()
        // Largest page side in the PDF, or null when the file can't be read or has no sized pages
        val maxPageDimension = try {
            PdfRenderer(ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.MODE_READ_ONLY))
                .use { pdfRenderer ->
                    var maxPageDimension = 0
                    for (index in 0 until pdfRenderer.pageCount) {
                        pdfRenderer.openPage(index).use { page ->
                            maxPageDimension = max(maxPageDimension, max(page.width, page.height))
                        }
                    }
                    maxPageDimension.takeIf { it > 0 }
                }
        } catch (e: Exception) {
            null
        }

        // The scale brings the largest side near 2560, clamped to 1..4. A 612 side gives 4 (4.18
        // clamped), 1280 gives 2, and 3000 gives 1 (0.85 raised). Unknown sizes use 1.
        val scaledImageDimension = maxPageDimension
            ?.let { max(1f, min(4f, MAX_IMAGE_DIMENSION / maxPageDimension.toFloat())) }
            ?: 1f

        val cacheDir = gateway.context.cacheDir
        val pageUris: List<Uri> = gateway.pdfExtractor.imageUrlsFromPdf(
            tempFile,
            cacheDir,
            "temp_import_",
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bitmap.CompressFormat.WEBP_LOSSLESS
            } else {
                Bitmap.CompressFormat.WEBP
            },
            0,
            scaledImageDimension
        )
        // The extractor has finished with the copied PDF, so the temp file is removed before the
        // database work.
        tempFile.delete()

        // All pages are added in one transaction. Pages for which addPage returns null are left
        // out of the returned count.
        val pageStorageIds = gateway.documentDatabase.withTransaction {
            buildList {
                pageUris.forEach {
                    val page = gateway.editedDocumentContentRepo.addPage(it)
                    if (page != null) {
                        add(page)
                    }
                }
            }
        }
        // The page images are removed after the import, whether or not addPage stored them.
        pageUris.forEach {
            it.toFile().delete()
        }
        // The page count metric reflects stored pages only. The dimension metric is recorded only
        // when the PDF could be measured.
        tracer.putMetric("page_count", pageStorageIds.size.toLong())
        if (maxPageDimension != null) {
            tracer.putMetric("max_dimension", maxPageDimension.toLong())
        }
        tracer.stop()
        return pageStorageIds.size
    }

    private companion object {
        const val MAX_IMAGE_DIMENSION = 2560
    }
}
