package app.preview.document

import app.analytics.EventLogger
import app.events.EventEmitter
import app.mvi.Action
import app.util2.StateMachineStep
import app.util2.trackEvent
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.preview.api.dependencies.NavigationPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import preview.PreviewState

/**
 * Combines independent reactions to actions. Only initialStateFlow and showDeletePage emit
 * actions; the other flows only log or navigate.
 */
class PreviewActionHandler(
    private val params: PreviewScreenParams,
    private val navigationDispatcher: EventEmitter,
    private val navigationPort: NavigationPort,
 ) : StateMachineStep {

    override fun act(states: Flow<PreviewState>, actions: Flow<Action>): Flow<Action> =
        merge(
            initialStateFlow(actions, states),
            changeFilterFlow(actions),
            addPagesFlow(actions),
            addPagesResultFlow(actions, states),
            showDeletePage(actions),
        )

    /**
     * Each Initial reads one snapshot of the current state and turns it into ShowPages. A newer
     * Initial cancels a snapshot read still pending.
     */
    private fun initialStateFlow(actions: Flow<Action>, states: Flow<PreviewState>) = actions
        .filter { action: Action ->
            action is Initial
        }
        .flatMapLatest { states.take(1) }
        .transformLatest { state: PreviewState ->
            emit(
                ShowPages(
                    pages = state.pages,
                    selectedPageIndex = state.selectedPageIndex,
                    isFiltersVisible = state.isFiltersVisible,
                    isDeleteControlVisible = state.isDeleteAllowed,
                    isAddVisible = state.isAddAllowed,
                )
            )
        }

     // Only logs the tap; emits no actions of its own.
     private fun changeFilterFlow(actions: Flow<Action>) = actions
         .filter { it is ChangeFilterClick }
         .onEach {
             EventLogger.trackEvent("Tap change filter")
         }
         .ignoreElements()

     /**
      * Logs the tap only, like changeFilterFlow, and emits nothing.
      */
     private fun addPagesFlow(actions: Flow<Action>) = actions
         .filter { it is AddClick }
         .onEach {
             EventLogger.trackEvent("Tap add pages to document")
         }
         .ignoreElements()

    /**
     * After adding pages finishes, reads openAddPagesParams from one state snapshot and navigates
     * to the page size route. Emits no actions.
     */
    private fun addPagesResultFlow(actions: Flow<Action>, states: Flow<PreviewState>) = actions
        .filter { it is AddPagesFinished }
        .flatMapLatest { states.take(1).map { state: PreviewState -> state.openAddPagesParams } }
        .onEach { openAddPagesParams ->
            navigationDispatcher.dispatch(navigationPort.pageSizeRoute(params.documentId, openAddPagesParams))
        }
        .ignoreElements()

     /**
      * Unlike the logging flows, this one passes a navigation action downstream.
      */
     private fun showDeletePage(actions: Flow<Action>) = actions
         .filter { it is DeleteClick }
         .map { Navigation.showDeletePage() }
}
