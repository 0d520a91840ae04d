package app.viewer

import app.action.ProcessingIdleAction
import app.camera2.HideDetailsAction
import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.support.reduceDocumentState
import app.viewer.effects.DeleteDocumentAction
import dialogs.ClosePopup
import document.PageSelectionEvent
import document.ScrollState
import document.SimpleDeleteState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import state.ExecutionScope

/**
 * The viewer's store: [reduceViewer] folds the document's pages, name, dialogs and page into its
 * [ViewerState]; its epics load, navigate, check the subscription and delete.
 */
class ViewerActionHandler(
    stateHolder: ExecutionScope,
    reducer: (Nothing, Nothing) -> Any?,
    middlewares: List<EpicMiddleware>,
) : Store2<ViewerState>(stateHolder, reducer, middlewares) {

    val stateFlow get() = stateFlow()

    /** Every action once it has passed the reducer: the screen's one-off effects among them. */
    @Suppress("UNCHECKED_CAST")
    val actions: Flow<Action>
        get() = (lock as List<EpicMiddleware>).map { it.actions }.merge()

    fun handle(action: Action) = dispatch(action)
}

/** The viewer's reducer (the store's kind 26). */
fun reduceViewer(state: ViewerState, action: Action): ViewerState =
    state.copy(
        documentNameState = reduceDocumentState(state.documentNameState, action),
        pages = when (action) {
            is PagesLoaded -> action.pages
            else -> state.pages
        },
        // A repeated key takes the newer value.
        pageRatios = when (action) {
            is PageSizes -> state.pageRatios + action.sizes
            else -> state.pageRatios
        },
        deleteState = when (action) {
            DeleteDocumentAction.Clicked -> SimpleDeleteState(true)
            DeleteDocumentAction.Confirmed, HideDetailsAction.INSTANCE -> SimpleDeleteState(false)
            else -> state.deleteState
        },
        hasMenuBottomSheet = when (action) {
            ViewerAction.ContextMenuClick -> true
            // The menu sheet's entries hide it, then hand on ProcessingIdleAction.
            ViewerAction.HideMenuBottomSheet, ClosePopup, ProcessingIdleAction.INSTANCE -> false
            else -> state.hasMenuBottomSheet
        },
        scrollState = when (action) {
            is ViewerAction.Opened -> ScrollState(action.pageIndex)
            is PageSelectionEvent -> ScrollState(action.index)
            else -> state.scrollState
        },
    )
