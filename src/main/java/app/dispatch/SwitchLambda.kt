package app.dispatch

import io.gallero.ocr.pdf.TldrPdfRenderer
import io.gallero.pdf.model.PdfConfig
import java.io.OutputStream

/**
 * Starts a searchable PDF on a native handle: kind 21 writes to the file path in [output], kind
 * 22 to the OutputStream in [output].
 */
class SwitchLambda(
    private val renderer: TldrPdfRenderer,
    private val output: Any,
    private val pdfConfig: PdfConfig,
    private val kind: Int,
) : Function1<Long, Unit> {
    override fun invoke(nativeImplPtr: Long) = when (kind) {
        21 -> renderer.beginRenderToFilePath(nativeImplPtr, output as String, pdfConfig)
        else -> renderer.beginRender(nativeImplPtr, output as OutputStream, pdfConfig)
    }
}
