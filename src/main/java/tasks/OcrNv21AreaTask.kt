package tasks

import android.graphics.Rect
import io.gallero.check.CheckRecognizer
import io.gallero.mcscanner.MedicalCertificateRecognizer
import io.gallero.ocr.TldrRecognizer

/**
 * Runs a recognition inside an area of an NV21 frame on a native handle; the area goes over as
 * left, top, width, height. Kind 0: CheckRecognizer.recognizeInArea; 2: the medical certificate
 * recognizer's recognizeInAreaWithDefaults; 4: TldrRecognizer.
 */
class OcrNv21AreaTask(
    private val recognizer: Any,
    private val nv21: ByteArray?,
    private val width: Int,
    private val height: Int,
    private val orientation: Int,
    private val areaRect: Rect,
    private val kind: Int,
) : Function1<Long, Any?> {
    override fun invoke(nativeImplPtr: Long): Any? = when (kind) {
        0 -> (recognizer as CheckRecognizer).recognizeInArea(
            nativeImplPtr, nv21!!, width, height, orientation,
            areaRect.left, areaRect.top, areaRect.width(), areaRect.height()
        )
        2 -> MedicalCertificateRecognizer.recognizeInAreaWithDefaults(
            recognizer as MedicalCertificateRecognizer, nativeImplPtr, nv21!!, width, height, orientation,
            areaRect.left, areaRect.top, areaRect.width(), areaRect.height()
        )
        else -> (recognizer as TldrRecognizer).recognizeInAreaNV21(
            nativeImplPtr, nv21, width, height, orientation,
            areaRect.left, areaRect.top, areaRect.width(), areaRect.height()
        )
    }
}
