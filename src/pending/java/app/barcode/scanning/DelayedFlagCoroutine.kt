package app.barcode.scanning

import kotlinx.coroutines.delay

// Wait the configured delay, then set permissionGranted to true.
class DelayedFlagCoroutine(
    private val viewModel: BarcodeScanningViewModel,
) {
    suspend fun run() {
        // If cancelled during the delay, permissionGranted stays unchanged.
        delay(viewModel.permissionDelayMs)
        viewModel.permissionGranted.value = true
    }
}
