/*
 * Epic whose fields are internal so that the extension functions prepareScan, previewPages,
 * addFilePages and observePages can use them. Each action type is filtered into its own branch,
 * and all branches are merged. Scan requests read one state snapshot and emit nothing. Gallery and
 * file imports emit progress actions, plus NothingImported when nothing was imported.
 */
package rearrange.flow

import app.flow.ignoreElements
import app.flow6.Constants
import app.mvi.Epic
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.domain.document.shipping.DocumentImportGateway
import com.quarinix.feature.rearrange.api.RearrangeScreenParams
import com.quarinix.feature.rearrange.api.dependencies.RearrangeNavPort
import document.AddGalleryImageAction as AddGalleryImage
import document.AddFilesAction
import app.mvi.Action
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import app.events.EventEmitter as NavigationDispatcher
import pages.AddPage
import pages.ObservePages
import pages.RearrangeState

/**
 * Runs the side effects for adding pages (scanning, gallery and file import) and answers page
 * observation requests.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class RearrangeSideEffects(
    internal val params: RearrangeScreenParams,
    internal val editedDocumentGateway: EditedDocumentGateway,
    internal val documentImportGateway: DocumentImportGateway,
    internal val navigationDispatcher: NavigationDispatcher,
    internal val navPort: RearrangeNavPort,
    private val dispatchers: Constants
) : Epic<RearrangeState, Action> {
    override fun act(states: Flow<RearrangeState>, actions: Flow<Action>): Flow<Action> {
        @Suppress("UNCHECKED_CAST")
        val stateFlow = states as Flow<RearrangeState>

        // Each AddPage takes one state snapshot for prepareScan. A new AddPage cancels a snapshot
        // read that is still pending. ignoreElements keeps this branch silent.
        val scanEffectsFlow = actions
            .filterIsInstance<AddPage>()
            .flatMapLatest { stateFlow.take(1) }
            .onEach { state -> prepareScan(state) }
            .flowOn(dispatchers.io)
            .ignoreElements<Action>()

        // flatMapConcat runs imports one at a time. A second gallery pick starts only after the
        // first has hidden its loader and sent its route, so the progress actions do not
        // interleave.
        val importEffectsFlow = actions
            .filterIsInstance<AddGalleryImage>()
            .flatMapConcat { action -> previewPages(action, stateFlow) }
            .flowOn(dispatchers.io)

        // Also sequential, but this flow is merged independently of the gallery branch.
        val fileEffectsFlow = actions
            .filterIsInstance<AddFilesAction>()
            .flatMapConcat { action -> addFilePages(action, stateFlow) }
            .flowOn(dispatchers.io)

        // flowOn also moves the states.first() read inside observePages onto the io dispatcher.
        val observeEffectsFlow = observePages(
            requests = actions
                .filterIsInstance<ObservePages>(),
            states = stateFlow
        )
            .flowOn(dispatchers.io)

        // The branches run concurrently, so a scan, an import and an observation can overlap.
        return merge(scanEffectsFlow, importEffectsFlow, fileEffectsFlow, observeEffectsFlow)
    }
}
