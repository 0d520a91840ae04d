package export.pdf

import blob.BlobManager
import pdf.export.PdfPipeline
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.LoggerProvider
import pdfprocessing.OcrSettings
import pdfprocessing.PdfRenderer2

// The dependencies are taken but not kept; only the logger is stored.
class PdfExportContext(
    blobManager: BlobManager,
    pdfRenderer: PdfRenderer2,
    simpleComposer: PdfPipeline,
    sapManager: SapManager,
    ocrSettings: OcrSettings
) {
    /**
     * This is the only state a context holds; the logger is fetched once at construction.
     */
    val logger = LoggerProvider.getLogger()
}
