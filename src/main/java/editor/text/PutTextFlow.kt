package editor.text

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import state.ExecutionScope

/**
 * The put-text screen's store: app.reducers.StateReducer kind 3 folds the loaded pages, the settled
 * texts and the selection into its [PutTextState]; its epics load the pages and texts and save them.
 */
class PutTextFlow(
    stateHolder: ExecutionScope,
    reducer: (Nothing, Nothing) -> Any?,
    middlewares: List<EpicMiddleware>,
) : Store2<PutTextState>(stateHolder, reducer, middlewares)

/** The control state a new put-text screen starts in: no text selected. */
val PutTextControlDefaults: ControlState = ClearTextSelection

/** Clears the selection. */
object TextIdleAction : Action

/** Removes the selected text (the delete tap). */
object SignatureEvent : Action

/** The text being edited, as the first commit's reducer and view model name it. */
typealias EditText2 = EditText

/** Clones the selected text next to it. */
object SignatureListEvent : Action
