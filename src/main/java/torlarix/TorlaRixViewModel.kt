/*
 * Holds the scan state flows and the event limiter, and launches a VinResultHandler for each frame
 * result in the view model's scope.
 */
package torlarix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.buffer.ScanBuffer
import app.savedstate.ScannerEvent
import app.util2.ScanResult
import vin.VinScanner as MeasurementScanner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TorlaRixViewModel(
    val scanner: MeasurementScanner
): ViewModel() {
    /**
     * Built with 2; the click listener and VinResultHandler both send their events into it.
     */
    val limiter = ScanBuffer<ScannerEvent>(2)
    val isBusy = MutableStateFlow(false)
    val isScanning = MutableStateFlow(false)
    val isTorchOn = MutableStateFlow(false)

    /** What the camera view hands on of each frame handler result. */
    fun handleResult(result: ScanResult) {
        viewModelScope.launch(block = VinResultHandler(result, this))
    }
}
