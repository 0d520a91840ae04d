/*
 * Routes a click on a camera view control to one action chosen by the constructor's code: sending
 * a back event into the view model's lock buffer, flipping the flash flag, or asking the state
 * holder for a camera permission check.
 */
package app.brariren.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import app.camera.CameraPermissionViewModel
import app.savedstate.ScanBackEvent
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import kotlinx.coroutines.launch

internal class CameraViewClickListener(
    private val view: MedicalCertificateCameraView,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // 0: back, 1: flash toggle, otherwise: camera permission request
        when (action) {
            0 -> sendBackEvent()
            1 -> this.view.viewModel.isFlashOn.value = !this.view.viewModel.isFlashOn.value
            else -> (this.view.stateHolder as CameraPermissionViewModel).requestCameraPermissionCheck()
        }
    }

    private fun sendBackEvent() {
        val viewModel = this.view.viewModel
        viewModel.viewModelScope.launch {
            viewModel.lock.send(ScanBackEvent)
        }
    }
}
