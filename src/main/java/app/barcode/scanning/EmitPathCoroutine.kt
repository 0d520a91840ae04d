package app.barcode.scanning

import barcode.BarcodeScanResult

// Emit the scanned event for the result with the given preview frame path.
class EmitPathCoroutine(
    private val viewModel: BarcodeScanningViewModel,
    private val result: BarcodeScanResult,
) {
    suspend fun run(path: String) {
        // The path fills the slot read as previewFramePath.
        viewModel.eventChannel.send(BarcodeScanned(result, null, path, viewModel.delayAfterScanMs))
    }
}
