package app.viewer

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import state.ExecutionScope

/**
 * The viewer's store: its reducer (ViewModelFactoryProvider 26) folds the document's pages, name,
 * dialogs and page into its [ViewerState]; its epics load, navigate, check the subscription and
 * delete.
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
