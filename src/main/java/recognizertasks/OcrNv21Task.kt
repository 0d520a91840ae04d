/*
 * Wraps one OCR call as a function of a native handle; the frame, its size and its orientation are
 * fixed at construction.
 */
package recognizertasks

import io.gallero.ocr.TldrRecognizer
import io.gallero.ocr.model.OcrPage

/**
 * Runs recognize (kind 0, NV21) or recognizeBGR (kind 1) on a native handle.
 */
class OcrNv21Task(
    private val recognizer: TldrRecognizer,
    private val data: ByteArray?,
    private val width: Int,
    private val height: Int,
    private val orientation: Int,
    private val kind: Int,
) : Function1<Long, OcrPage?> {
    /**
     * Any kind other than 0 takes the BGR path, so kind 2 also calls recognizeBGR.
     */
    override fun invoke(nativeImplPtr: Long): OcrPage? = when (kind) {
        0 -> recognizer.recognize(nativeImplPtr, data, width, height, orientation)
        else -> recognizer.recognizeBGR(nativeImplPtr, data, width, height, orientation)
    }
}
