package tracking

import app.analytics.AnalyticsAdapter
import app.analytics.AnalyticsProvider
import app.analytics.MemoEventLogger
import app.analytics.ParamsInterceptor
import app.analytics.eventDispatchBlock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Sends events to every adapter (or to the targeted providers) off the caller's thread, once it is
 * ready; the logger writes each event to the log as well.
 */
class AnalyticsTracker(
    val adapters: List<AnalyticsAdapter>,
    val paramsProvider: ParamsInterceptor,
    val logger: MemoEventLogger,
) : MemoEventLogger {

    val ready = CompletableDeferred<Unit>()

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun awaitReady() {
        ready.await()
    }

    override fun logEvent(event: String, targets: List<AnalyticsProvider>, params: Map<String, String>) {
        scope.launch(block = eventDispatchBlock(this, params, event, targets))
    }

    override fun logException(th: Throwable) {
        logger.logException(th)
        for (adapter in adapters) adapter.logException(th)
    }

    override fun setUserProperty(key: String, value: String) {
        logger.setUserProperty(key, value)
        for (adapter in adapters) adapter.setUserProperty(key, value)
    }
}
