package tasks

import io.gallero.ocr.model.OcrPage
import io.gallero.ocr.pdf.TldrPdfRenderer

/**
 * Runs addPage (NV21 frame) of the searchable PDF renderer on a native handle.
 */
class PdfAddPageNv21Task(
    private val renderer: TldrPdfRenderer,
    private val nv21: ByteArray?,
    private val width: Int,
    private val height: Int,
    private val orientation: Int,
    private val kind: Int,
) : Function1<Long, OcrPage?> {
    override fun invoke(nativeImplPtr: Long): OcrPage? =
        renderer.addPage(nativeImplPtr, nv21, width, height, orientation)
}
