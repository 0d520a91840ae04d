package editor.text

import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.signature3.SignatureUpdater
import document.PageSelectionEvent
import editor.model.IxriDex
import state.ExecutionScope

/**
 * The put-text screen's store: [reducePutText] folds the loaded pages, the settled texts and the
 * selection into its [PutTextState]; its epics load the pages and texts and save them.
 */
class PutTextFlow(
    stateHolder: ExecutionScope,
    reducer: (PutTextState, Action) -> PutTextState?,
    middlewares: List<EpicMiddleware>,
) : Store2<PutTextState>(stateHolder, reducer, middlewares)

/** The control state a new put-text screen starts in: no text selected. */
val PutTextControlDefaults: ControlState = ClearTextSelection

/** Clears the selection. */
object TextIdleAction : Action

/** Removes the selected text (the delete tap). */
object SignatureEvent : Action

/** The settled text the control state names, or null when nothing is selected. */
fun ControlState.ixriDexId(): String? = when (this) {
    is DeleteText -> ixriDexId
    is EditText -> ixriDexId
    is MoveText -> ixriDexId
    else -> null
}

/** StateReducer kind 3 of the first commit. */
fun reducePutText(state: PutTextState, action: Action): PutTextState {
    val selectedId = state.controlState.ixriDexId()
    // The selected text only; the others stay as they are.
    fun updateSelected(updater: SignatureUpdater) =
        state.settledTexts.map { if (it.id == selectedId) updater(it) as IxriDex else it }
    return PutTextState(
        controlState =
            if (action is SetTextsAction) action.textId?.let { MoveText(it) } ?: ClearTextSelection
            else if (action == TextIdleAction || action == SignatureEvent) ClearTextSelection
            else if (action is SetPositionAction) (state.controlState as? EditText)?.let { MoveText(it.ixriDexId) } ?: state.controlState
            else if (action is TextIdAction) (
                if (state.controlState == ClearTextSelection) MoveText(action.id)
                // A tap on a different text selects it for moving. A second tap on the text
                // already in MoveText opens it for editing, and further taps while editing leave
                // the state as it is.
                else if (selectedId != action.id) MoveText(action.id)
                else if (state.controlState is MoveText) EditText(action.id)
                else state.controlState
            )
            else if (action is AddTextAction) MoveText(action.text.id)
            else state.controlState,
        pages = if (action is SetPagesAction) action.pages else state.pages,
        settledTexts = when (action) {
            is SetTextsAction -> action.texts
            is SetTextLayoutAction -> updateSelected(SignatureUpdater(action, 3))
            is SetTextFontAction -> updateSelected(SignatureUpdater(action, 4))
            is SetTextColorAction -> updateSelected(SignatureUpdater(action, 5))
            is UpdateTextAction -> updateSelected(SignatureUpdater(action, 6))
            // Uses the text selected before the removal, since the control state is cleared in
            // the same step.
            SignatureEvent -> if (selectedId != null) state.settledTexts.filter { it.id != selectedId } else state.settledTexts
            is ToggleTextStyleAction -> updateSelected(SignatureUpdater(action, 7))
            is AddTextAction -> state.settledTexts + action.text
            else -> state.settledTexts
        },
        scrollState = if (action is PageSelectionEvent) document.ScrollState(action.index) else state.scrollState,
    )
}

/** Clones the selected text next to it. */
object SignatureListEvent : Action
