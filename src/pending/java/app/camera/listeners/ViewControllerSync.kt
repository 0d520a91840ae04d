/*
 * After a one-second wait, copies the shutter button's auto-snapping flag to the camera view's
 * controller. The controller must implement DocumentScannerListener, or the cast throws.
 */
package app.camera.listeners

import app.orientation.DocumentScannerListener
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

internal class ViewControllerSync(
    private val view: DocumentScannerCameraView
) {

    suspend fun run() {
        delay(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS))
        (view.binding.cameraView.viewController as DocumentScannerListener).setAutoSnappingEnabled(view.binding.shutterButton.autoSnappingEnabled)
    }
}
