package app.preview.document

import app.coroutines.AppDispatchers
import app.events.EventEmitter
import app.events.EventStream
import app.flow.ignoreElements
import app.mvi.Action
import app.mvi.Epic
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.preview.api.dependencies.NavigationPort
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import preview.DeleteAction
import preview.PreviewState
import preview.ShowDeleteDialogAction

/**
 * Going back and confirmed deletes: back either asks which changes to drop (DeleteDecisionCollector)
 * or returns at once; a confirmed DeleteAction runs DeletePageEffect on the IO dispatcher.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class DocumentSaveActor(
    val params: PreviewScreenParams,
    val documentStorage: DocumentStorageGateway,
    val editedDocuments: EditedDocumentGateway,
    val editedContents: EditedDocumentContentGateway,
    val dispatchers: AppDispatchers,
    val navigationDispatcher: EventEmitter,
    val navigation: NavigationPort,
    val resultDispatcher: EventStream<Int>,
) : Epic<PreviewState, Action> {

    /**
     * merge collects the two flows concurrently, so their emissions interleave with no ordering
     * between them.
     */
    override fun act(states: Flow<PreviewState>, actions: Flow<Action>): Flow<Action> {
        // transformLatest cancels the block still running for the previous value, so only the
        // latest back tap's work completes.
        val backEffects = actions
            .filter { it is BackClick }
            .flatMapLatest { states.take(1) }
            .transformLatest { state -> DeleteDecisionCollector(this, this@DocumentSaveActor).emit(state) }
            .map { ShowDeleteDialogAction(it) }
        val deleteEffects = actions
            .filterIsInstance<DeleteAction>()
            .flatMapLatest { action -> states.take(1).map { action to it } }
            .onEach { (action, state) -> DeletePageEffect(state, action, this) }
            .flowOn(dispatchers.io)
            .ignoreElements<Action>()
        return merge(backEffects, deleteEffects)
    }
}
