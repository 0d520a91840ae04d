package recognition

import android.graphics.Rect
import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.ehicscanner.model.EhicRecognitionResult

/**
 * Runs the health insurance card recognizer inside the finder area of an NV21 frame.
 */
class OcrNv21AreaTask(
    private val recognizer: EhicRecognizer,
    private val nv21: ByteArray,
    private val width: Int,
    private val height: Int,
    private val finderRect: Rect,
    private val orientation: Int,
) : Function1<Long, EhicRecognitionResult?> {
    override fun invoke(nativeImplPtr: Long): EhicRecognitionResult? = recognizer.detectAndRecognizeInArea(
        nativeImplPtr, nv21, width, height,
        finderRect.left, finderRect.top, finderRect.width(), finderRect.height(), orientation
    )
}
