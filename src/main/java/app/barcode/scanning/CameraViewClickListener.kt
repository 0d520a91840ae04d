package app.barcode.scanning

import android.view.View
import androidx.lifecycle.viewModelScope
import app.camera.CameraPermissionViewModel
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import kotlinx.coroutines.launch

// Click listener for the BarcodeCameraView buttons. The [kind]
// selects which action to perform.
class CameraViewClickListener(
    private val view: BarcodeCameraView,
    private val kind: Int,
) : View.OnClickListener {

    /**
     * kind 0 sends the back event, 1 toggles the flash, and every other value requests the
     * permission check.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> { // emits ScanBackEvent
                val vm = view.viewModel
                vm.viewModelScope.launch {
                    EmitDefaultEventCoroutine(vm).run()
                }
            }
            1 -> { // toggle the view model's flash state
                val vm = view.viewModel
                // Read-then-write flip, so two clicks restore the original value.
                vm.flashEnabled = !vm.flashEnabled
                // The new state reaches the torch and the button, as the view's flash state
                // collector (in no file) hands it on.
                view.setTorchEnabled(vm.flashEnabled)
            }
            else -> { // request the camera permission check
                // Throws ClassCastException if permissionViewModel is not a
                // CameraPermissionViewModel.
                val vm = view.permissionViewModel as CameraPermissionViewModel
                vm.requestCameraPermissionCheck()
            }
        }
    }
}
