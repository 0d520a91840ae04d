package tasks

import android.graphics.Rect
import io.gallero.ocr.TldrRecognizer
import io.gallero.ocr.model.OcrPage

/**
 * Runs recognizeInAreaNV21 on a native handle; the area goes over as left, top, width, height.
 */
class OcrNv21AreaTask(
    private val recognizer: TldrRecognizer,
    private val nv21: ByteArray?,
    private val width: Int,
    private val height: Int,
    private val orientation: Int,
    private val areaRect: Rect,
    private val kind: Int,
) : Function1<Long, OcrPage?> {
    override fun invoke(nativeImplPtr: Long): OcrPage? = recognizer.recognizeInAreaNV21(
        nativeImplPtr, nv21, width, height, orientation,
        areaRect.left, areaRect.top, areaRect.width(), areaRect.height()
    )
}
