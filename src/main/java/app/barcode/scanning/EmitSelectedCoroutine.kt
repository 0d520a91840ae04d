/*
 * Wraps one barcode in a BarcodesSelected event that carries the view model's post-scan delay,
 * then sends it through the view model's event channel.
 */
package app.barcode.scanning

import barcode.BarcodeItem2

// Emit the selected-barcodes event for a single barcode.
class EmitSelectedCoroutine(
    private val viewModel: BarcodeScanningViewModel,
    private val barcodes: BarcodeItem2,
) {
    suspend fun run() {
        // The single barcode becomes a one-element list, and automaticSelection is always false
        // here.
        val event = BarcodesSelected(
            selected = listOf(barcodes),
            automaticSelection = false,
            delayAfterScanMs = viewModel.delayAfterScanMs,
        )
        viewModel.eventChannel.send(event)
    }
}
