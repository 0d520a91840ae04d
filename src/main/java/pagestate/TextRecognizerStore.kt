package pagestate

import app.action.StartRecognitionAction as ProcessingStartedAction
import app.mvi.Action
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.pagestate.DisabledPage
import app.pagestate.EnabledPage
import app.pagestate.LayeredPageAction
import app.pagestate.TextAction
import app.pagestate.TextRecognizerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.merge
import app.mvi.start
import state.ExecutionScope

/**
 * The text recognizer's store: [reduceTextRecognizer] folds recognition progress, the text and the
 * proofread mode into its [TextRecognizerState]; its epic recognizes, shares and navigates.
 */
class TextRecognizerStore(
    stateHolder: ExecutionScope,
    reducer: (Nothing, Nothing) -> Any?,
    middlewares: List<EpicMiddleware>,
) : Store2<TextRecognizerState>(stateHolder, reducer, middlewares) {

    fun bindScope(scope: CoroutineScope) = start(scope)

    fun state(): StateFlow<TextRecognizerState> = stateFlow()

    /** Every action once it has passed the reducer: the screen's one-off effects (e.g. a failed share). */
    @Suppress("UNCHECKED_CAST")
    val effects: Flow<Action>
        get() = (lock as List<EpicMiddleware>).map { it.actions }.merge()
}

fun reduceTextRecognizer(state: TextRecognizerState, action: Action): TextRecognizerState =
    state.copy(
        isInProgress = when (action) {
            is ProcessingStartedAction -> true
            is TextAction, is ErrorOccurredAction -> false
            else -> state.isInProgress
        },
        hasError = when (action) {
            is ErrorOccurredAction -> true
            is TextAction -> false
            else -> state.hasError
        },
        text = when (action) {
            is TextAction -> action.text
            else -> state.text
        },
        proofreadModeState = when (action) {
            is LayeredPageAction -> DisabledPage(action.layeredPage)
            is ProofreadToggleAction -> {
                // Toggling works only once a layered page is loaded. Any other mode, such
                // as the initial ProofreadIdle, stays unchanged.
                when (val proofread = state.proofreadModeState) {
                    is DisabledPage -> EnabledPage(proofread.layeredPage)
                    is EnabledPage -> DisabledPage(proofread.layeredPage)
                    else -> state.proofreadModeState
                }
            }
            else -> state.proofreadModeState
        }
    )
