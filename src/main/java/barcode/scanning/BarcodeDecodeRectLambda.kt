/*
 * Recognizes barcodes inside one rectangle of a frame, given an engine handle: it sets the engine
 * mode from config, maps the rectangle when the core engine mode is NEXT, then runs area
 * recognition.
 */
package barcode.scanning

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import io.gallero.barcodescanner.BarcodeScanner
import io.gallero.barcodescanner.model.BarcodeScannerResult
import kotlin.jvm.internal.Lambda

internal class BarcodeDecodeRectLambda(
    private val scanner: BarcodeScanner,
    private val rect: Rect,
    private val rotation: Int,
    private val width: Int,
    private val height: Int,
    private val bytes: ByteArray,
) : Lambda<BarcodeScannerResult>(1), Function1<Long, BarcodeScannerResult> {
    private val startDetection: Boolean = true

    override fun invoke(handle: Long): BarcodeScannerResult {
        if (startDetection)  {
            BarcodeScanner.setEngineModeFromConfig(scanner, handle)
        } else {
            BarcodeScanner.setLiveEngineModeFromConfig(scanner, handle)
        }
        // A float copy, so mapRect can rewrite it while the caller's Rect stays as it was.
        val r = RectF(rect)
        val rotatedAreaDefault =  scanner.config.coreEngineMode == CoreEngineMode.NEXT
        if (rotatedAreaDefault) {
            // Rotate the area back and shift it into positive image coordinates
            val matrix = Matrix()
            matrix.setRotate(-rotation.toFloat())
            val w = if (rotation % 180 == 90) height else width
            val h = if (rotation % 180 == 90) width else height
            // Rotations other than 90, 180 and 270 get the rotation but no shift.
            when (rotation) {
                // Example: rotation 90 on a 640x480 frame gives h = 640. Rotating by -90 sends (x,
                // y) to (y, -x), and the shift adds 640, so x 100..200, y 50..150 becomes x
                // 50..150, y 440..540.
                90 -> matrix.postTranslate(0f, h.toFloat())
                180 -> matrix.postTranslate(h.toFloat(), w.toFloat())
                270 -> matrix.postTranslate(w.toFloat(), 0f)
            }
            matrix.mapRect(r)
        }

        return with(BarcodeScanner) { scanner.recognizeInAreaDefault(
            handle,
            bytes,
            height , width ,
            r.left.toInt(),
            r.top.toInt(),
            r.width().toInt(),
            r.height().toInt(),
            if (scanner.config.coreEngineMode == CoreEngineMode.NEXT) 0 else rotation
        ) }
    }
}
