package app.barcode.scanning

import barcode.BarcodeScanResult

// Emit the scanned event for the result, then set the dialog state to NOT_SHOWN.
class ShowHiddenStateCoroutine(
    private val viewModel: BarcodeScanningViewModel,
    private val result: BarcodeScanResult,
) {
    suspend fun run() {
        viewModel.eventChannel.send(BarcodeScanned(result, null, null, viewModel.delayAfterScanMs))
        // The dialog state resets only after send returns.
        viewModel.dialogState.value = DialogState.NOT_SHOWN
    }
}
