package app.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Hands the [NavigationResult] stored under [key] to [onReceive] once and removes it (see
 * [TakeEntryContinuation]); nothing happens while no result is stored.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun MutableMap<String, Any?>.takeEntry(key: String, onReceive: (Any?) -> Unit) =
    coroutineScope(TakeEntryContinuation(this, key, onReceive, null) as suspend CoroutineScope.() -> Any?)
