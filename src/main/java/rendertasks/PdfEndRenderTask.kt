package rendertasks

import io.gallero.ocr.pdf.TldrPdfRenderer

/**
 * Runs endRender of the searchable PDF renderer on a native handle.
 */
class PdfEndRenderTask(
    private val renderer: TldrPdfRenderer,
    private val kind: Int,
) : Function1<Long, ByteArray?> {
    override fun invoke(nativeImplPtr: Long): ByteArray? = renderer.endRender(nativeImplPtr)
}
