package app.barcode.scanning

import app.camera4.FailureResult
import app.camera4.SuccessResult
import app.savedstate.ScanFrontEvent
import app.util2.ScanResult
import barcode.BarcodeScanResult

// Handle the scan result once the current time has passed the view model's timestamp.
class CheckPendingResultCoroutine(
    private val viewModel: BarcodeScanningViewModel,
    private val result: ScanResult,
) {
    suspend fun run() {
        // Strictly later only: a result at exactly lastScanTimestamp is dropped.
        if (System.currentTimeMillis() > viewModel.lastScanTimestamp) {
            // A null success value sends nothing; other result types are ignored.
            when (result) {
                is SuccessResult -> (result.value as BarcodeScanResult?)?.let { viewModel.handleScanResult(it) }
                is FailureResult -> viewModel.eventChannel.send(ScanFrontEvent)
            }
        }
    }
}
