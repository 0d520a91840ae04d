/*
 * Builds a suspend block that, when run in a coroutine scope, hides the given Material 3 sheet.
 */
package app.debug

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState as R1_2
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
fun refreshDebug(sheetState: R1_2): suspend CoroutineScope.() -> Unit = {
    sheetState.hide()
}
