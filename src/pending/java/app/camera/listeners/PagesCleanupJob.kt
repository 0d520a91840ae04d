/*
 * Removes the draft pages held in requiredAspectRatios and then sends ScanBackEvent. A removal
 * error propagates, so the event is sent only after the removal succeeds.
 */
package app.camera.listeners

import app.savedstate.ScanBackEvent
import kotlinx.coroutines.flow.collect

internal class PagesCleanupJob(
    private val viewModel: FinderDocumentScannerViewModel
) {

    suspend fun run() {
        viewModel.removeDraftPageUseCase(pages = viewModel.requiredAspectRatios.value)
            .collect()

        viewModel.snapBuffer.send(ScanBackEvent)
    }
}
