/*
 * Turns taps into side effects for an MVI screen. Each action of the type imported as OnTapSave
 * reads one state, deletes stored texts for its pages that have no non-blank settled text, and
 * saves the non-blank ones. It then marks the document modified, logs an event, emits the selected
 * page index and sends BackDestination. Each OnTapBack only emits the index and navigates back.
 * Both chains pass through asEffect and are merged into one flow.
 */
package app.puttext2

import app.analytics.EventLogger
import app.mvi.Action as ActionEvent
import app.mvi.asEffect as effects
import app.action.ProcessingCancelledAction as OnTapSave
import app.action.ProcessingFailedAction as OnTapBack
import app.events.BackDestination
import app.events.EventEmitter
import app.events.EventStream
import app.events.send
import app.flow6.Constants
import app.mvi.Epic
import app.util2.trackEvent
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.feature.puttext.api.PutTextScreenParams
import editor.text.PutTextState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

internal class PutTextProcessor(
    private val params: PutTextScreenParams,
    private val ixriDexGateway: IxriDexGateway,
    private val documentStorageGateway: DocumentStorageGateway,
    private val navigationDispatcher: EventEmitter,
    private val dispatchers: Constants,
    private val resultDispatcher: EventStream<Int>,
) : Epic<PutTextState, ActionEvent> {

    override fun act(
        states: Flow<PutTextState>,
        actions: Flow<ActionEvent>
    ): Flow<ActionEvent> {
        // flatMapLatest pairs each tap with the first state that states emits, and a newer tap
        // cancels a read that is still pending. The gateway work runs on dispatchers.io through
        // flowOn.
        val saveEffectFlow: Flow<ActionEvent> = actions.filterIsInstance<OnTapSave>()
            .flatMapLatest { states.take(1) }
            .onEach { state ->

                // Stored texts of the pages that are not among the current non-blank texts
                val idsToDelete = ixriDexGateway.getIdsForPages(
                    state.pages.map { it.page.id }
                ) - state.settledTexts
                    .filter { ixriDex -> !ixriDex.text.isBlank() }
                    .map { ixriDex -> ixriDex.id }
                    .toSet()

                // For example, with stored ids a, b and c and only b non-blank in settledTexts, a
                // and c are deleted, so blank texts end up removed rather than saved.
                if (idsToDelete.isNotEmpty()) {
                    ixriDexGateway.delete(idsToDelete)
                }

                ixriDexGateway.save(
                    state.settledTexts.filter { ixriDex -> !ixriDex.text.isBlank() }
                )
                documentStorageGateway.markModified(
                    params.documentId
                )
                trackEvent(EventLogger.delegatingLogger, "Tap save text")

                resultDispatcher.emit(
                    state.scrollState.selectedPageIndex
                )
                navigationDispatcher.send(
                    BackDestination
                )
            }.flowOn(dispatchers.io)
           .effects()


        // This chain has no flowOn, so it runs in the collector's context.
        val onTapBackEffectFlow: Flow<ActionEvent> = actions.filterIsInstance<OnTapBack>()
            .flatMapLatest { states.take(1) }
            .onEach { state ->
                resultDispatcher.emit(
                    state.scrollState.selectedPageIndex
                )
                navigationDispatcher.send(
                    BackDestination
                )
            }.effects()

        // Both chains are collected concurrently, so save taps and back taps are handled
        // independently.
        return merge(saveEffectFlow, onTapBackEffectFlow)
    }
}
