package app.recognition

import io.gallero.lorlatro.MRZRecognizer
import io.gallero.lorlatro.model.MRZGenericDocument

/**
 * Runs an MRZ recognition over a whole NV21 frame on a native handle.
 */
class FrameRecognitionTask(
    private val recognizer: MRZRecognizer,
    private val nv21: ByteArray,
    private val width: Int,
    private val height: Int,
    private val orientation: Int,
    private val kind: Int,
) : Function1<Long, MRZGenericDocument?> {
    override fun invoke(nativeImplPtr: Long): MRZGenericDocument? =
        MRZRecognizer.recognizeDocument(recognizer, nativeImplPtr, nv21, width, height, orientation)
}
