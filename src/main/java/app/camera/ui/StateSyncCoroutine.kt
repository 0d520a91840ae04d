/*
 * Run as a coroutine, copies label into state after waiting timeoutMs, unless they already match;
 * cancelling during the delay leaves state unchanged.
 */
package app.camera.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class StateSyncCoroutine(
    val label: Boolean,
    val timeoutMs: Long,
    val state: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (this.label != this.state.value) {
            delay(this.timeoutMs)
            this.state.value = this.label
        }
    }
}
