/*
 * Emits a Unit signal on cropEvents each time run is called.
 */
package app.camera.listeners

internal class StateChangeEmitter(
    private val viewModel: FinderDocumentScannerViewModel
) {

    suspend fun run() {
        viewModel.cropEvents.emit(Unit)
    }
}
