package torlarix

import androidx.lifecycle.ViewModel
import app.buffer.ScanBuffer
import app.measurement.MeasurementScanner
import kotlinx.coroutines.flow.MutableStateFlow

class TorlaRixViewModel(
    val scanner: MeasurementScanner
): ViewModel() {
    /**
     * All three flags start false: not busy, not scanning, torch off.
     */
    val limiter = ScanBuffer(2)
    val isBusy = MutableStateFlow(false)
    val isScanning = MutableStateFlow(false)
    val isTorchOn = MutableStateFlow(false)
}
