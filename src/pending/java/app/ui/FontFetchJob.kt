/*
 * Loads key through DataLoader, cache first when one is given, then closes scope, viewed as a
 * ConnectivityStateSink, with a null cause.
 */
package app.ui

import app.dispatch.ConnectivityState
import app.dispatch.ConnectivityStateSink
import kotlinx.coroutines.CoroutineScope
import loading.CacheStore
import loading.DataLoader

class FontFetchJob(
    val cache: CacheStore?,
    val loader: DataLoader,
    val key: Any?,
    val scope: ConnectivityState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Try the cache first; fall back to a plain load when nothing was found.
        val cached = cache?.let { loader.load(key, it, callback = LoadCallback(coroutineScope, scope, 0)) }
        // A null cache result or a null cache runs the plain load, whose callback carries 1
        // instead of 0.
        if (cached != null) {
            (scope as ConnectivityStateSink).close(null)
        } else {
            loader.load(key, callback = LoadCallback(coroutineScope, scope, 1))
            (scope as ConnectivityStateSink).close(null)
        }
    }
}
