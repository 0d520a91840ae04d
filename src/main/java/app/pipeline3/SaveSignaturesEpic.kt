/*
 * Turns the put-signature screen's save and back taps into side effects. Each tap reads the latest
 * state once, save runs its store calls on the io dispatcher, and the merged flow sends no actions
 * back to the store.
 */
package app.pipeline3

import app.action.ProcessingCancelledAction as OnTapSave
import app.action.ProcessingFailedAction as OnTapBack
import app.analytics.EventLogger
import app.events.BackDestination
import app.events.EventEmitter
import app.events.EventStream
import app.events.send
import app.flow6.Constants
import app.mvi.Action
import app.mvi.Epic
import app.mvi.asEffect
import app.signature3.PutSignatureState
import app.util2.trackEvent
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.feature.putsignature.api.PutSignatureScreenParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

/**
 * Save stores the placed signatures of the document's pages and goes back; back only goes back.
 * Both hand the selected page index to the caller first.
 */
class SaveSignaturesEpic(
    private val params: PutSignatureScreenParams,
    private val settledSignatureGateway: SettledSignatureGateway,
    private val documentStorageGateway: DocumentStorageGateway,
    private val navigationDispatcher: EventEmitter,
    private val resultDispatcher: EventStream<Int>,
    private val dispatchers: Constants,
) : Epic<PutSignatureState, Action> {

    override fun act(states: Flow<PutSignatureState>, actions: Flow<Action>): Flow<Action> {
        // flatMapLatest over states.take(1) gives one state snapshot per tap, taken at the moment
        // of the tap.
        val save = actions.filterIsInstance<OnTapSave>()
            .flatMapLatest { states.take(1) }
            .onEach { state ->
                // Stored signatures of the pages that are no longer placed are deleted first.
                val idsToDelete = settledSignatureGateway.getIdsForPages(state.pages.map { it.page.id }) -
                    state.settledSignatures.map { it.id }.toSet()
                // Example: stored ids {a, b, c} for these pages and placed ids {b} leave {a, c} to
                // delete; an empty difference skips the delete call.
                if (idsToDelete.isNotEmpty()) {
                    settledSignatureGateway.delete(idsToDelete)
                }
                // Save receives the full placed list, even an empty one, after stale entries are
                // gone.
                settledSignatureGateway.save(state.settledSignatures)
                // The document is marked modified on every save, even when nothing changed.
                documentStorageGateway.markModified(params.documentId)
                trackEvent(EventLogger.delegatingLogger, "Tap save signature")
                // The index is emitted before BackDestination is sent, the same order the back
                // branch uses.
                resultDispatcher.emit(state.selectedPageIndex)
                navigationDispatcher.send(BackDestination)
            }.flowOn(dispatchers.io)
            .asEffect()

        // Back has no flowOn, so its two sends run on the collector's dispatcher rather than io.
        val back = actions.filterIsInstance<OnTapBack>()
            .flatMapLatest { states.take(1) }
            .onEach { state ->
                resultDispatcher.emit(state.selectedPageIndex)
                navigationDispatcher.send(BackDestination)
            }.asEffect()

        // Both branches end in asEffect, so the merge only keeps them running and dispatches
        // nothing.
        return merge(save, back)
    }
}
