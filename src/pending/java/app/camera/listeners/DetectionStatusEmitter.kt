/*
 * Publishes one document detection status to the view model's closeSnappingEvents flow each time
 * run is called.
 */
package app.camera.listeners

import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus

internal class DetectionStatusEmitter(
    private val viewModel: FinderDocumentScannerViewModel,
    private val status: DocumentDetectionStatus
) {

    suspend fun run() {
        viewModel.closeSnappingEvents.emit(status)
    }
}
