/*
 * Turns a click on the camera view into a view model action picked by the fixed action code: 0
 * sends ScanBackEvent, 1 flips isScanning, and any other code sends ResetEvent.
 */
package app.genericdocument.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import app.camera.ResetEvent
import app.savedstate.ScanBackEvent
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView
import kotlinx.coroutines.launch

class CameraViewClickListener(
        private val view: GenericDocumentCameraView,
        private val action: Int
) : View.OnClickListener {

    override fun onClick(clickedView: View?) {
        val vm = view.cameraViewModel

        when (action) {
            // Sends run in viewModelScope, so onClick returns without waiting on scanBuffer.
            0 -> vm.viewModelScope.launch {
                vm.scanBuffer.send(ScanBackEvent)
            }
            1 -> vm.isScanning.value = !vm.isScanning.value
            else -> vm.viewModelScope.launch {
                vm.scanBuffer.send(ResetEvent)
            }
        }
    }
}
