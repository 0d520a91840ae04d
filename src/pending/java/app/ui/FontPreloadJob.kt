/*
 * Launches a FontFetchJob in the given scope, and launch returns at once, then passes the same
 * scope, which the job later closes, to JsonFlowKt.awaitClose2.
 */
package app.ui

import app.dispatch.ConnectivityState
import app.support.JsonFlowKt
import kotlinx.coroutines.launch
import loading.CacheStore
import loading.DataLoader

class FontPreloadJob(
    val cache: CacheStore,
    val loader: DataLoader,
    val key: Any?,
) : suspend (ConnectivityState) -> Unit {
    override suspend fun invoke(scope: ConnectivityState) {
        scope.launch(block = FontFetchJob(cache, loader, key, scope))
        JsonFlowKt.awaitClose2(scope, IndexedFunction0(0))
    }
}
