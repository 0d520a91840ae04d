/*
 * Exports a document's pages either as a list of JPEG image URIs or as one PDF built from those
 * images. Both public methods load the page entities, map them to pages and hand them to a shared
 * builder. For each page, the builder looks up placed signatures and text items. Untouched pages
 * in original format reuse the stored image URI. Every other page is redrawn with its overlays,
 * scaled to its page format and written as a JPEG into the export folder. If that rendering fails,
 * the stored image is used instead. Each export is timed by a named trace that records a
 * page-count metric.
 */
package app.document.export

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.core.net.toUri
import app.document2.DocumentPageDao
import app.flow5.FontProvider
import app.font.AndroidFontLoader
import app.util2.loadAllFamilies
import app.imageprocessing.DocumentProcessingEnv
import app.pagefilter.PageMapper
import app.tracing.Tracer
import app.util2.startNamedTask
import com.quarinix.domain.document.objects.SettledSignature
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.page.Page
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.domain.document.shipping.DocumentExportGateway
import com.quarinix.feature.documentstorage.api.drawSignature
import com.quarinix.feature.documentstorage.api.drawText
import com.quarinix.feature.documentstorage.api.scaleToFitPageFormat
import com.quarinix.feature.documentstorage.api.toBitmap
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrNull
import editor.model.IxriDex
import io.gallero.pdf.model.PageDirection
import io.gallero.pdf.model.PageFit
import io.gallero.pdf.model.PageSize
import io.gallero.pdf.model.PdfAttributes
import io.gallero.pdf.model.PdfConfig
import io.gallero.pdf.model.ResamplingMethod
import java.io.File
import java.io.FileOutputStream

/**
 * Implements [DocumentExportGateway] on top of the Gallero SDK.
 */
internal class DocumentExporter(
    private val context: Context,
    private val documentPageDao: DocumentPageDao,
    private val pageRepo: PageGateway,
    private val pdfRenderer: DocumentProcessingEnv,
    private val signatureGateway: SignatureGateway,
    private val settledSignatureGateway: SettledSignatureGateway,
    private val ixriDexGateway: IxriDexGateway,
) : DocumentExportGateway {
    /**
     * Files here are named by page id, so exporting the same page again overwrites the earlier
     * output.
     */
    private val exportDir = File(context.filesDir, "export")

    /**
     * The same quality is used for the JPEG encoding and for the PDF configuration.
     */
    @Suppress("MagicNumber")
    private val jpegQuality = 75

    private suspend fun renderSignedPage(
        page: Page,
        signatures: List<SettledSignature>,
        texts: List<IxriDex>,
        dpi: Int,
        quality: Int,
    ): File? {
        Tracer.trace()
        val fontProvider = FontProvider(AndroidFontLoader(context).loadAllFamilies())
        val bitmap = pageRepo.getImage(page.id, true, false) ?: return null
        // Canvas needs a mutable bitmap, so the stored image is drawn onto an ARGB_8888 copy
        // rather than used directly.
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true) ?: return null
        val canvas = Canvas(result)
        // Signatures are drawn before texts, so text lies on top. The stroke factor is the placed
        // width over the saved width: for example, a placed width of 6f over a saved 3f gives 2f.
        for (sig in signatures) {
            // A signature whose path cannot be loaded is skipped, and the rest of the page still
            // renders. Its strokes are scaled to the placed width, as the viewer draws them.
            val path = signatureGateway.getSignaturePath(sig.signature.id).getPayloadOrNull()?.toBitmap(sig.color, sig.strokeWidth / sig.signature.strokeWidth)
            if (path != null) canvas.drawSignature(path, sig.layout)
        }
        for (text in texts) {
            canvas.drawText(text, context, fontProvider)
        }
        // Scaling happens after drawing, so the overlays are resized together with the page.
        val scaled = result.scaleToFitPageFormat(page.format, page.layout, dpi.toFloat())
        val file = File(exportDir, "export_signed_${page.id}.jpg")
        exportDir.mkdirs()
        // Removing the old file first means stale output from a previous export is never appended
        // to.
        file.delete()
        file.createNewFile()
        val fos = runCatching { FileOutputStream(file) }
        // Exceptions from opening the stream or from encoding both end up as null, and `use`
        // closes the stream either way.
        return fos.mapCatching { stream ->
            stream.use { scaled.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            file
        }.getOrNull()
    }

    /**
     * Pages whose rendering and stored-image lookup both give null are dropped, so the result can
     * be shorter than the page list. Overlays are queried one page at a time.
     */
    private suspend fun buildPageUris(
        pages: List<Page>,
        dpi: Int,
        quality: Int,
    ): List<Uri> = pages.mapNotNull { page ->
        val sigs = settledSignatureGateway.getForPages(listOf(page.id))
        val texts = ixriDexGateway.getForPages(listOf(page.id))
        // Only this case skips re-encoding. A non-original format must be rendered even without
        // overlays, because it has to be rescaled.
        if (sigs.isEmpty() && texts.isEmpty() && page.format == PageFormat.Original) {
            pageRepo.getImageUri(page.id, true, false)
        } else {
            renderSignedPage(page, sigs, texts, dpi, quality)?.toUri()
                ?: pageRepo.getImageUri(page.id, true, false)
        }
    }

    /**
     * Returns an empty list when the document has no pages. JPEG export always uses 300 dpi.
     */
    override suspend fun prepareJpgPages(docId: String): List<Uri> {
        Tracer.trace()
        val trace = startNamedTask("document_export_image")
        val pages = documentPageDao.pages(docId)
            .takeIf { entities -> entities.isNotEmpty() }
            ?.map { with(PageMapper) { it.toPage() } }
            ?: return emptyList()
        val result = buildPageUris(pages, 300, jpegQuality)

        // The metric counts the URIs produced, not the pages loaded.
        trace.putMetric("page_count", result.size.toLong())
        trace.stop()

        return result
    }

    /**
     * Returns null when the document has no pages or when the renderer yields no file.
     */
    override suspend fun preparePdfDocument(docId: String, dpi: Int): Uri? {
        Tracer.trace()
        val trace = startNamedTask("document_export_pdf")

        val pages = documentPageDao.pages(docId)
            .takeIf { entities -> entities.isNotEmpty() }
            ?.map { with(PageMapper) { it.toPage() } }
            ?: return null
        // The page images are already scaled at this same dpi by buildPageUris, and the config
        // asks for no fitting and no resampling.
        val pdfConfig = PdfConfig(
            PdfAttributes.defaultAttributes(),
            PageSize.CUSTOM,
            PageDirection.AUTO,
            PageFit.NONE,
            dpi,
            jpegQuality,
            ResamplingMethod.NONE,
        )
        val pageUris = buildPageUris(pages, dpi, jpegQuality)
        // Renders the page images into a single PDF file; null when PDF creation is not available
        val result = pdfRenderer.renderPdfFromImages(pageUris.toTypedArray(), pdfConfig)?.toUri()

        trace.putMetric("page_count", pageUris.size.toLong())
        trace.stop()

        return result
    }
}
