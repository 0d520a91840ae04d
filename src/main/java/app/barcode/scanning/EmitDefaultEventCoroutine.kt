/*
 * Sends ScanBackEvent into the view model's event channel, suspending while the channel cannot
 * accept it.
 */
package app.barcode.scanning

import app.savedstate.ScanBackEvent

// Emit the back event.
class EmitDefaultEventCoroutine(
    private val viewModel: BarcodeScanningViewModel,
) {
    suspend fun run() {
        viewModel.eventChannel.send(ScanBackEvent)
    }
}
