package util

import app.analytics.MemoEventLogger

/** An event with its params, sent to [logger] with no named targets (as app.util2.trackEvent sends it). */
fun logEvent(logger: MemoEventLogger, event: String, params: Map<String, String>) = logger.logEvent(event, emptyList(), params)
