/*
 * Sets autoHideState true when visible turns on, and sets it false after a 3000 ms delay while
 * visible is off.
 */
package page.layout

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

suspend fun MenuAutoHideCoroutine(
    visible: State<Boolean>,
    autoHideState: MutableState<Boolean>,
) {
    if (visible.value && !autoHideState.value) {
        autoHideState.value = true
    } else if (!visible.value) {
        delay(3000L)
        autoHideState.value = false
    }
}
