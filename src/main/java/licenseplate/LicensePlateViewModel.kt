/*
 * Holds the license plate scanner's shared state: an event pipeline of capacity 2 that click
 * handlers and result collectors send into, plus mutable flags for scanning, recognizing, flash
 * and hint, starting false or NOT_SHOWN.
 */
package licenseplate

import androidx.lifecycle.ViewModel
import app.buffer.ScanBuffer
import app.savedstate.ScannerEvent
import kotlinx.coroutines.flow.MutableStateFlow
import app.licenseplate.PlateDetector
import licenseplatescanner.ResultState

internal class LicensePlateViewModel(val scanner: PlateDetector) : ViewModel() {

    val pipeline = ScanBuffer<ScannerEvent>(capacity = 2)

    val isScanning: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val isRecognizing: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val isFlashOn: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val hintState: MutableStateFlow<ResultState> = MutableStateFlow(ResultState.NOT_SHOWN)

    init {
        scanner.release()
    }
}
