package tasks

import io.gallero.check.CheckRecognizer
import io.gallero.ocr.pdf.TldrPdfRenderer

/**
 * Hands a whole NV21 frame to a native handle. Kind 0: CheckRecognizer.recognize; 3: addPage of
 * the searchable PDF renderer.
 */
class PdfAddPageNv21Task(
    private val target: Any,
    private val nv21: ByteArray?,
    private val width: Int,
    private val height: Int,
    private val orientation: Int,
    private val kind: Int,
) : Function1<Long, Any?> {
    override fun invoke(nativeImplPtr: Long): Any? = when (kind) {
        0 -> (target as CheckRecognizer).recognize(nativeImplPtr, nv21!!, width, height, orientation)
        else -> (target as TldrPdfRenderer).addPage(nativeImplPtr, nv21, width, height, orientation)
    }
}
