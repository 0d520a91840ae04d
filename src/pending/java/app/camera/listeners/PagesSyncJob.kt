/*
 * Finalizes the current pages, then sends a CloseSnappingEvent on snapBuffer carrying the pages,
 * torch, camera-ready and auto-snapping state.
 */
package app.camera.listeners

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

internal class PagesSyncJob(
    private val viewModel: FinderDocumentScannerViewModel
) {

    suspend fun run() {
        viewModel.finalizePagesUseCase(pages = viewModel.requiredAspectRatios.value)
            .catch { error -> viewModel.logger.logException(error) }
            .collect()

        val finishEvent = CloseSnappingEvent(
            viewModel.requiredAspectRatios.value,
            viewModel.torchEnabled.value,
            viewModel.cameraReady.value,
            viewModel.autoSnappingEnabled.value
        )

        viewModel.snapBuffer.send(finishEvent)
    }
}
