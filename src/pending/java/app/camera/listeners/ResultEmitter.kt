/*
 * Sends ScanFrontEvent into the view model's snapBuffer each time run is called.
 */
package app.camera.listeners

import app.savedstate.ScanFrontEvent

internal class ResultEmitter(
    private val viewModel: FinderDocumentScannerViewModel
) {

    suspend fun run() {
        viewModel.snapBuffer.send(ScanFrontEvent)
    }
}
