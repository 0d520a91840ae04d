package recognition

import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.ehicscanner.model.EhicRecognitionResult

/**
 * Runs the health insurance card recognizer over a whole NV21 frame on a native handle.
 */
class PdfAddPageNv21Task(
    private val recognizer: EhicRecognizer,
    private val nv21: ByteArray,
    private val width: Int,
    private val height: Int,
    private val orientation: Int,
    private val kind: Int,
) : Function1<Long, EhicRecognitionResult?> {
    override fun invoke(nativeImplPtr: Long): EhicRecognitionResult? =
        recognizer.detectAndRecognize(nativeImplPtr, nv21, width, height, orientation)
}
