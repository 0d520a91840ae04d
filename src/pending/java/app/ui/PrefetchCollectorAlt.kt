/*
 * Same steps as PrefetchCollector: one currentValue() read from source, then a send on the channel
 * of scope cast to ConnectivityStateSink, so a scope lacking that interface throws
 * ClassCastException.
 */
package app.ui

import app.dispatch.ConnectivityState
import app.dispatch.ConnectivityStateSink
import kotlinx.coroutines.CoroutineScope
import loading.DataLoader

/** Sends the loader's current value to [scope]. */
class PrefetchCollectorAlt(
    val scope: ConnectivityState,
    val source: DataLoader,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val p = source.currentValue()
        (scope as ConnectivityStateSink).channel.send(p)
    }
}
