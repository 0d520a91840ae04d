package cameraview

import android.view.View
import app.camera.CameraPermissionViewModel
import io.gallero.sdk.ui.view.check.CheckCameraView

internal class CheckCameraClickListener(private val cameraView: CheckCameraView, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Type 0 cancels the scan, and 1 inverts the showing value. Any other type
        // requests a camera permission check.
        when (type) {
            0 -> {
                cameraView.viewModel.onCancelClicked()
            }
            1 -> {
                val flashOn = cameraView.viewModel.showing.value
                cameraView.viewModel.showing.value = !flashOn
            }
            else -> {
                (cameraView.permissionViewModel as CameraPermissionViewModel).requestCameraPermissionCheck()
            }
        }
    }
}
