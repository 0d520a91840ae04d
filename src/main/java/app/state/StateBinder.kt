package app.state

import app.mvi.Store2
import app.mvi.start
import kotlinx.coroutines.CoroutineScope

object StateBinder {
    /**
     * Starts the epics of [store] in [scope]; they stop when the scope is cancelled.
     */
    @JvmStatic
    fun bind(store: Store2<*>, scope: CoroutineScope) = store.start(scope)
}
