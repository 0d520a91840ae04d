/*
 * Builds the suspend block that sends one event. The block first waits until the tracker is ready,
 * then removes parameters whose values are blank and adds the tracker's per-event parameters. It
 * passes the result to the tracker's logger and then to each adapter whose provider is among the
 * targets.
 */
package app.analytics

import kotlinx.coroutines.CoroutineScope
import tracking.AnalyticsTracker

internal fun eventDispatchBlock(
    tracker: AnalyticsTracker,
    params: Map<String, String>,
    event: String,
    targets: List<AnalyticsProvider>,
): suspend CoroutineScope.() -> Unit = {
    tracker.awaitReady()
    val filteredParams = LinkedHashMap<String, String>()
    for ((key, value) in params) {
        // Blank values such as "" or "  " are dropped, while their keys are kept out of the event
        // entirely.
        if (!value.isBlank()) {
            filteredParams[key] = value
        }
    }
    val mergedParams = filteredParams + tracker.paramsProvider.getParams(event)
    tracker.logger.logEvent(event, targets, mergedParams)
    for (adapter in tracker.adapters) {
        // An empty target list sends the event to every adapter.
        if (targets.isNotEmpty() && !targets.contains(adapter.provider)) {
            continue
        }
        adapter.logEvent(event, mergedParams)
    }
}
