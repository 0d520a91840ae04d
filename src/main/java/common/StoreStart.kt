package common

import app.mvi.Store2
import app.mvi.start
import kotlinx.coroutines.CoroutineScope

/**
 * Starts the store's epics in [scope]; they stop when the scope is cancelled.
 */
fun Store2<*>.startIn(scope: CoroutineScope) = start(scope)
