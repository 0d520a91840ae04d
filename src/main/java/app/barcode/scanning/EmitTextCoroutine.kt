package app.barcode.scanning

// Emit the scanned event for the last result with the given image path.
class EmitTextCoroutine(
    private val viewModel: BarcodeScanningViewModel,
) {
    suspend fun run(text: String) {
        // Without a lastResult nothing is sent.
        val result = viewModel.lastResult ?: return
        viewModel.eventChannel.send(BarcodeScanned(result, text, null, viewModel.delayAfterScanMs))
    }
}
