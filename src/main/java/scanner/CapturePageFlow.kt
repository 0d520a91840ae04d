/*
 * Handles one captured photo: it locks the screen controls, builds an upright preview bitmap, logs
 * the capture, stores the page and unlocks the controls. Every step runs in the collector's
 * coroutine, so the emits and the gateway call happen in this order. ImageAction goes out before
 * the page is stored.
 */
package scanner

import app.analytics.EventLogger
import app.util2.trackEvent
import app.bitmap.scaleDown
import app.capture.CaptureMode
import app.camera2.CapturedImageAction
import app.camera2.ScannerState
import app.camera2.UpdateControlsStateAction
import app.camera2.ImageAction
import app.mvi.Action as ActionEvent
import androidx.compose.ui.graphics.asImageBitmap
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import kotlinx.coroutines.flow.FlowCollector

internal class CapturePageFlow(
    private val input: CapturedImageAction,
    private val state: ScannerState,
    private val actor: DocumentActor
) {

    suspend operator fun invoke(collector: FlowCollector<ActionEvent>) {
        // Disable open controls
        collector.emit(UpdateControlsStateAction(false))

        // Create bitmap image
        val rotation = input.captureInfo.imageOrientation
        val original = BitmapFactory.decodeByteArray(input.image, 0, input.image.size)
        // Only the preview is scaled down; shootPage below still receives the full input bytes
        // together with the rotation.
        val scaled = scaleDown(original, 1024)
        val rotated = if (rotation == 0) {
            Bitmap.createBitmap(scaled)
        } else {
            val matrix = Matrix()
            // Rotating by the capture orientation turns the preview upright. For 90 or 270 the
            // width and height swap, so an 800x600 bitmap becomes 600x800.
            matrix.postRotate(rotation.toFloat())
            Bitmap.createBitmap(scaled, 0,0, scaled.width, scaled.height, matrix, true)
        }
        collector.emit(ImageAction(rotated.asImageBitmap()))

        // Send analytics
        EventLogger.delegatingLogger.trackEvent(
            "Page captured",
            emptyList<Any>(),
            "capturing" to if (input.captureInfo.isCapturedAutomatically) CaptureMode.AUTO.value else CaptureMode.MANUAL.value,
            "shutter_mode" to if (state.isAutoCaptureEnabled) CaptureMode.AUTO.value else CaptureMode.MANUAL.value,
        )

        // Shoot page
        actor.editedDocumentContentGateway.shootPage(
            image = input.image,
            orientationDegree = rotation
        )

        // Enable open controls
        collector.emit(UpdateControlsStateAction(true))
    }

}
