package app.camera.listeners

import android.view.View
import app.camera.CameraPermissionViewModel
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView

/**
 * Codes for action: 0 cancels the scan, 1 toggles the torch, 2 requests a permission check, and
 * any other value takes a picture.
 */
class FinderClickListener(
    private val view: FinderDocumentScannerCameraView,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> view.viewModel.navigateBack()
            1 -> view.viewModel.toggleTorch()
            2 -> (view.permissionViewModel as CameraPermissionViewModel).requestCameraPermissionCheck()
            else -> {
                // The shutter is disabled before capture, so further taps do nothing while it
                // runs.
                view.binding.shutterButton.isEnabled = false
                view.binding.documentScannerView.viewController.scannerView.binding.cameraView.takePicture()
            }

        }
    }
}
