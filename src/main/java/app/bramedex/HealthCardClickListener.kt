package app.bramedex

import android.view.View
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView
import kotlinx.coroutines.launch
import app.camera.CameraPermissionViewModel

/**
 * Custom click handlers for the Health Insurance Card UI controls.
 */
class HealthCardClickListener(
    val cameraView: HealthInsuranceCardCameraView,
    val variant: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Each variant handles one control of the camera view
        when (variant) {
            0 -> {
                val viewModel = cameraView.viewModel
                // The send suspends, so it is launched in viewModelScope rather than run on the
                // click.
                viewModel.viewModelScope.launch { ScanResetter(viewModel).run() }
            }

            1 -> {
                cameraView.viewModel.apply {
                    // Each click inverts the current flash state.
                    isFlashOn.value = !isFlashOn.value
                }
            }

            else -> {
                (cameraView.permissionViewModel as CameraPermissionViewModel).requestCameraPermissionCheck()
            }
        }
    }
}
