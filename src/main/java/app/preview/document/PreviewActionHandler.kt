package app.preview.document

import app.analytics.EventLogger
import app.document.ScrollToPageAction
import app.events.EventEmitter
import app.events.send
import app.flow.ignoreElements
import app.mvi.Action
import app.mvi.Epic
import app.util2.trackEvent
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.preview.api.dependencies.NavigationPort
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import preview.DeleteDialogState
import preview.FlagSentinel as ChangeFilterClick
import preview.PreviewState
import preview.ProcessScrollToAction
import preview.ShowDeleteDialogAction
import preview.currentPage

/**
 * Combines independent reactions to actions. Only showDeletePage and scrollTo emit actions; the
 * other flows only log or navigate.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class PreviewActionHandler(
    private val params: PreviewScreenParams,
    private val navigationDispatcher: EventEmitter,
    private val navigationPort: NavigationPort,
) : Epic<PreviewState, Action> {

    override fun act(states: Flow<PreviewState>, actions: Flow<Action>): Flow<Action> =
        merge(
            changeFilterFlow(actions),
            addPagesFlow(actions),
            pageRouteFlow(actions, states),
            showDeletePage(actions, states),
            scrollTo(actions),
        )

    // Only logs the tap; emits no actions of its own.
    private fun changeFilterFlow(actions: Flow<Action>) = actions
        .filter { it == ChangeFilterClick.INSTANCE }
        .onEach {
            EventLogger.trackEvent("Tap change filter")
        }
        .ignoreElements<Action>()

    /**
     * Logs the tap only, like changeFilterFlow, and emits nothing.
     */
    private fun addPagesFlow(actions: Flow<Action>) = actions
        .filter { it is AddClick }
        .onEach {
            EventLogger.trackEvent("Tap add pages to document")
        }
        .ignoreElements<Action>()

    /**
     * Crop and page size open their screens for the page in view, read from one state snapshot.
     * Emits no actions.
     */
    private fun pageRouteFlow(actions: Flow<Action>, states: Flow<PreviewState>) = actions
        .filter { it is CropClick || it is PageSizeClick }
        .flatMapLatest { action -> states.take(1).map { state -> action to state } }
        .onEach { (action, state) ->
            val route = if (action is CropClick) {
                navigationPort.cropRoute(params.documentId, state.currentPage()?.id ?: return@onEach)
            } else {
                navigationPort.pageSizeRoute(params.documentId, state.selectedPageIndex)
            }
            navigationDispatcher.send(route)
        }
        .ignoreElements<Action>()

    /**
     * Unlike the logging flows, this one passes the dialog to show downstream: two or more pages
     * delete just the page in view; one or zero pages delete the whole document.
     */
    private fun showDeletePage(actions: Flow<Action>, states: Flow<PreviewState>) = actions
        .filter { it is DeleteClick }
        .flatMapLatest { states.take(1) }
        .map { state ->
            ShowDeleteDialogAction(
                if (state.pages.size > 1) DeleteDialogState.DeletePage else DeleteDialogState.DeleteOnePageDocument
            )
        }

    /** A page index that another screen sends back selects that page. */
    private fun scrollTo(actions: Flow<Action>) = actions
        .filterIsInstance<ProcessScrollToAction>()
        .mapNotNull { navigationPort.scrollToResult(it.result)?.let(::ScrollToPageAction) }
}
