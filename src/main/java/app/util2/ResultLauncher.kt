package app.util2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.action.ProcessingIdleAction
import app.mvi.Action
import app.mvi.ActionDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What the rating sheet's body acts through: [send] hands an action to the sheet's store; [dismiss]
 * hides the sheet, then hands on [actions] and [ProcessingIdleAction], which closes it in the store.
 */
@OptIn(ExperimentalMaterial3Api::class)
class ResultLauncher(
    private val sheetState: SheetState,
    private val dispatcher: ActionDispatcher,
    private val scope: CoroutineScope,
) {
    fun send(action: Action) = dispatcher.dispatch(action)

    fun dismiss(vararg actions: Action) {
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            actions.forEach(dispatcher::dispatch)
            dispatcher.dispatch(ProcessingIdleAction.INSTANCE)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberResultLauncher(sheetState: SheetState, dispatch: ActionDispatcher): ResultLauncher {
    val scope = rememberCoroutineScope()
    return remember(sheetState, dispatch) { ResultLauncher(sheetState, dispatch, scope) }
}
