package app.recognition

import android.graphics.Rect
import io.gallero.lorlatro.MRZRecognizer
import io.gallero.lorlatro.model.MRZGenericDocument

/**
 * Runs an MRZ recognition inside [area] of an NV21 frame on a native handle.
 */
class AreaRecognitionTask(
    private val recognizer: MRZRecognizer,
    private val nv21: ByteArray,
    private val width: Int,
    private val height: Int,
    private val orientation: Int,
    private val area: Rect,
    private val kind: Int,
) : Function1<Long, MRZGenericDocument?> {
    override fun invoke(nativeImplPtr: Long): MRZGenericDocument? = MRZRecognizer.recognizeDocumentInArea(
        recognizer, nativeImplPtr, nv21, width, height, orientation,
        area.left, area.top, area.width(), area.height()
    )
}
