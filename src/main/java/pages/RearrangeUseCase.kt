package pages

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import document.PageSelectionEvent
import document.ScrollState
import document.SetNameAction
import kotlinx.coroutines.flow.StateFlow
import state.ExecutionScope

/**
 * The rearrange screen's store: [reduceRearrange] folds the stored pages, the user's new order and
 * the page in view into its [RearrangeState]; its epics load and store the order and add pages.
 */
class RearrangeUseCase(
    stateHolder: ExecutionScope,
    reducer: (RearrangeState, Action) -> RearrangeState?,
    middlewares: List<EpicMiddleware>,
) : Store2<RearrangeState>(stateHolder, reducer, middlewares) {
    val state: StateFlow<RearrangeState> get() = stateFlow()
}

/** The rearrange reducer (the store's RearrangeReducer(11)). */
fun reduceRearrange(state: RearrangeState, action: Action): RearrangeState =
    state.copy(
        documentNameState = when (action) {
            is SetNameAction -> state.documentNameState.copy(documentName = action.name)
            else -> state.documentNameState
        },
        // The stored pages replace the list; a new order set by the user is a change to store.
        pages = when (action) {
            is PagesLoaded -> action.pages
            is SetPagesAction -> action.pages
            else -> state.pages
        },
        hasChanges = when (action) {
            is SetPagesAction -> true
            is UpdateOrderAction -> false
            else -> state.hasChanges
        },
        scrollState = when (action) {
            is PageSelectionEvent -> ScrollState(action.index)
            else -> state.scrollState
        },
    )
