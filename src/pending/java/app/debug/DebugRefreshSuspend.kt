package app.debug

import J0.R1_2
import kotlinx.coroutines.CoroutineScope

/**
 * Returned as a suspend block so callers run it in their own coroutine scope.
 */
fun refreshDebug(sheetState: R1_2): suspend CoroutineScope.() -> Unit = {
    sheetState.b()
}
