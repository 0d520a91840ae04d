/*
 * Handles clicks on the document scanner camera view with a fixed action code: 0 and 1 stop and
 * start auto-snapping, 2 and 3 flip the autoSnappingEnabled and flashAvailable flags, 4 toggles
 * the torch, 5 requests a camera permission check, and any other code disables the too-dark hint
 * and calls disableApplicationMode on the camera controller.
 */
package app.camera.listeners

import android.view.View
import app.orientation.DocumentScannerListener
import app.camera.CameraPermissionViewModel
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView

class CameraClickListener(
    val cameraView: DocumentScannerCameraView,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> cameraView.viewModel.stopAutoSnapping()
            1 -> cameraView.viewModel.startAutoSnapping()
            2 -> {
                val autoSnappingEnabled = cameraView.viewModel.autoSnappingEnabled
                autoSnappingEnabled.value = !autoSnappingEnabled.value
            }
            3 -> {
                val flashAvailable = cameraView.viewModel.flashAvailable
                flashAvailable.value = !flashAvailable.value
            }
            4 -> cameraView.viewModel.toggleTorch()
            // The cast throws ClassCastException if permissionViewModel is of another type.
            5 -> (cameraView.permissionViewModel as CameraPermissionViewModel).requestCameraPermissionCheck()
            else -> cameraView.let {
                it.binding.hintTooDark.isEnabled = false
                (it.binding.scannerView.viewController as DocumentScannerListener)
                    .components.cameraModule.cameraController.disableApplicationMode()
            }
        }
    }
}
