package app.mvi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts every epic of the store's middlewares in [scope], middlewares and epics in list order;
 * they stop when [scope] is cancelled.
 */
fun Store2<*>.start(scope: CoroutineScope) {
    @Suppress("UNCHECKED_CAST")
    for (middleware in lock as List<EpicMiddleware>) {
        for (epic in middleware.epics) {
            scope.launch { EpicRunnerJob(middleware, epic).run() }
        }
    }
}
