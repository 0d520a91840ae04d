/*
 * Handles the scanner's document work: capturing pages from camera images, importing gallery
 * images and watching the document's pages. Each capture or import action gets its own short flow,
 * and the merged results go back out as actions. Both handler chains and the page observer run on
 * dispatchers.io.
 */
package scanner

import app.mvi.Action as ActionEvent
import app.mvi.Epic
import app.camera2.AddGalleryImageAction
import app.camera2.CapturedImageAction
import app.camera2.ScannerState
import app.flow6.Constants as AppDispatchers
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.domain.document.shipping.DocumentImportGateway
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge

internal class DocumentActor(
    val editedDocumentContentGateway: EditedDocumentContentGateway,
    val pageGateway: PageGateway,
    val importGateway: DocumentImportGateway,
    val dispatchers: AppDispatchers,
) : Epic<ScannerState, ActionEvent> {

    override fun act(states: Flow<ScannerState>, actions: Flow<ActionEvent>): Flow<ActionEvent> {
        // Both casts need the framework to pass a SharedFlow and a StateFlow; the StateFlow
        // supplies the current scanner state through value.
        val actionFlow = actions as SharedFlow<ActionEvent>
        val stateFlow = states as StateFlow<ScannerState>
        return merge(

            // Capture pages with the latest state
            actionFlow
                .filterIsInstance<CapturedImageAction>()
                .mapLatest { it to stateFlow.value }
                .flatMapConcat { (input, state) ->
                    flow<ActionEvent> { CapturePageFlow(input, state, this@DocumentActor)(this) }
                }
                .flowOn(dispatchers.io),

            // Import images
            actionFlow
                .filterIsInstance<AddGalleryImageAction>()
                .flatMapConcat { request ->
                    flow<ActionEvent> { ImportPhotosFlow(this@DocumentActor, request)(this) }
                }
                .flowOn(dispatchers.io),

            // Observe page content changes
            PageObserver(editedDocumentContentGateway.observePages(), this)
                .flowOn(dispatchers.io)

        )
    }

}
