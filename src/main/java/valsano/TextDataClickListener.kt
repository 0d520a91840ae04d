/*
 * Click handler on the text data camera view whose action is chosen by kind: a camera permission
 * check, a back event through ScanStartCollector, or flipping isDone.
 */
package valsano

import android.view.View
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import app.camera.CameraPermissionViewModel
import kotlinx.coroutines.launch

class TextDataClickListener(val view: TextDataCameraView, val kind: Int) : View.OnClickListener {
    // kind:
    // 0: onClick -> permissionViewModel.requestCameraPermissionCheck()
    // 1: onClick -> runs ScanStartCollector in the view model's scope
    // else: onClick -> toggles viewModel.isDone

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val viewModel = view.permissionViewModel as CameraPermissionViewModel
                viewModel.requestCameraPermissionCheck()
            }
            1 -> {
                val viewModel = view.viewModel
                // Launch it in a new coroutine
                viewModel.viewModelScope.launch(block = ScanStartCollector(viewModel))
            }
            else -> {
                val viewModel = view.viewModel
                val isDoneSource = viewModel.isDone
                // Each click inverts the current value, so two clicks restore it.
                isDoneSource.value = !isDoneSource.value
            }
        }
    }

}
