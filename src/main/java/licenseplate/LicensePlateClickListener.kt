/*
 * Routes a click on the license plate camera view to one of three actions chosen by the action
 * code: launching a scan trigger in the view model's scope, flipping the flash flag, or asking the
 * permission view model to check camera permission.
 */
package licenseplate

import android.view.View
import androidx.lifecycle.viewModelScope
import app.camera.CameraPermissionViewModel
import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView
import kotlinx.coroutines.launch

internal class LicensePlateClickListener(
    private val view: LicensePlateCameraView,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        with(view) {
            // 0: scan trigger, 1: flash toggle, anything else: permission request
            when (action) {
                // The launched block sends ScanBackEvent into the view model's pipeline.
                0 -> viewModel.viewModelScope.launch(block = ScanTriggerCoroutine(viewModel))
                1 -> {
                    viewModel.isFlashOn.value = !viewModel.isFlashOn.value
                }
                else -> (permissionViewModel as CameraPermissionViewModel).requestCameraPermissionCheck()
            }
        }
    }
}
