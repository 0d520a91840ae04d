package app.imageprocessing

import android.content.Context
import android.net.Uri
import app.documentdraft.DocumentDraftExtractor
import app.cleaning.PageCleaner
import app.daldelix.DraftDocumentProcessor
import app.storage.SdkContextHolder
import image.export.BitmapFileStore
import io.gallero.pdf.model.PdfConfig
import io.gallero.sap.SapManager
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import pdf.export.PdfPipeline

/**
 * documentDraftExtractor, draftDocumentProcessor and cleaner are plain constructor parameters, not
 * properties. An instance does not keep or expose them.
 */
class DocumentProcessingEnv(
    val context: Context,
    val fileIOProcessor: BitmapFileStore,
    documentDraftExtractor: DocumentDraftExtractor,
    val documentStoreStrategy: SdkContextHolder,
    draftDocumentProcessor: DraftDocumentProcessor,
    val simpleComposer: PdfPipeline,
    cleaner: PageCleaner,
    val sapManager: SapManager,
) {

    /**
     * Writes the page images, in order, into one new PDF file under the cache and returns it; null
     * when the composer has no PDF renderer.
     */
    fun renderPdfFromImages(images: Array<Uri>, pdfConfig: PdfConfig): File? {
        val renderer = simpleComposer.pdfRenderer ?: return null
        val file = File(File(context.cacheDir, "pdf").apply { mkdirs() }, "${UUID.randomUUID()}.pdf")
        FileOutputStream(file).use { stream ->
            renderer.beginRender(stream, pdfConfig)
            // Each page is read from its JPEG file.
            images.forEach { renderer.addPageImagePath(requireNotNull(it.path)) }
            renderer.endRender()
        }
        return file
    }
}
