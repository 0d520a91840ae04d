package app.ui.components

import android.graphics.Rect
import io.gallero.ocr.TldrRecognizer
import io.gallero.ocr.model.OcrPage

/**
 * Runs recognizeInAreaJPEG on a native handle; the area goes over as left, top, width, height.
 */
class OcrJpegAreaTask(
    private val recognizer: TldrRecognizer,
    private val jpeg: ByteArray?,
    private val orientation: Int,
    private val areaRect: Rect,
    private val kind: Int,
) : Function1<Long, OcrPage?> {
    override fun invoke(nativeImplPtr: Long): OcrPage? = recognizer.recognizeInAreaJPEG(
        nativeImplPtr, jpeg, orientation,
        areaRect.left, areaRect.top, areaRect.width(), areaRect.height()
    )
}
