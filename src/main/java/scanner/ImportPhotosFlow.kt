/*
 * Imports gallery images as JPG pages. It locks the controls, asks the import gateway to prepare
 * the given URIs and logs how many photos came through. It then cancels the scan if the import did
 * not succeed, and unlocks the controls.
 */
package scanner

import app.analytics.EventLogger
import app.util2.trackEvent
import app.camera2.AddGalleryImageAction
import app.camera2.CancelScanAction
import app.camera2.UpdateControlsStateAction
import app.mvi.Action as ActionEvent
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrNull
import com.quarinix.multiplatform.common.storage.api.entity.isSuccess
import kotlinx.coroutines.flow.FlowCollector

internal class ImportPhotosFlow(
    private val actor: DocumentActor,
    private val request: AddGalleryImageAction
) {

    suspend operator fun invoke(collector: FlowCollector<ActionEvent>) {
        // Disable open controls
        collector.emit(UpdateControlsStateAction(false))

        // Import images
        val result = actor.importGateway.prepareJpgPages(request.uris.filterIsInstance<android.net.Uri>())

        // Send analytics
        val photoCount = result.getPayloadOrNull() ?: 0
        EventLogger.delegatingLogger.trackEvent(
            "Photos imported",
            emptyList<Any>(),
            "photos_count" to photoCount.toString()
        )

        // Cancel the scan when the import failed
        if (!result.isSuccess) {
            collector.emit(CancelScanAction.INSTANCE)
        }

        // Enable open controls
        collector.emit(UpdateControlsStateAction(true))
    }

}
