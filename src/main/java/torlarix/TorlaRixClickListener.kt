/*
 * Routes a camera view click by its key: 0 requests a camera permission check, 1 sends a back
 * event through the view model's limiter, and any other key flips the torch flag.
 */
package torlarix

import android.view.View
import androidx.lifecycle.viewModelScope
import app.camera.CameraPermissionViewModel
import app.savedstate.ScanBackEvent
import io.gallero.sdk.ui.view.vin.TorlaRixCameraView
import kotlinx.coroutines.launch

/**
 * Handles click events
 */
class TorlaRixClickListener(
    private val cameraView: TorlaRixCameraView,
    private val key: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when(key) {

            0 -> {
                (cameraView.permissionViewModel as CameraPermissionViewModel).requestCameraPermissionCheck()
            }
            1 -> {
                val model = viewModel
                // The send is a suspend call, so it runs in a coroutine bound to the view model's
                // lifetime.
                model.viewModelScope.launch { model.limiter.send(ScanBackEvent) }
            }
            else -> viewModel.isTorchOn.value = !isTorchOn
        }
    }

    private val viewModel: TorlaRixViewModel
        get() = cameraView.viewModel

    private val isTorchOn: Boolean
        get() = viewModel.isTorchOn.value
}
