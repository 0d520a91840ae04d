/*
 * Records logged analytics events in an unlimited channel, so logging never blocks, and collects
 * reported exceptions in a list. A test can then suspend until an event with a given name arrives.
 */
package com.quarinix.scanner.data.network

import app.analytics.AnalyticsProvider
import app.analytics.MemoEventLogger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeout

/** Stands behind EventLogger in tests; events can be awaited by name. */
class RecordingEventLogger : MemoEventLogger {
    private val events = Channel<Pair<String, Map<String, String>>>(Channel.UNLIMITED)
    val errors = mutableListOf<Throwable>()

    override fun logEvent(event: String, targets: List<AnalyticsProvider>, params: Map<String, String>) {
        events.trySend(event to params)
    }

    override fun logException(th: Throwable) {
        errors += th
    }

    override fun setUserProperty(key: String, value: String) {}

    /**
     * Drops every earlier event with another name, so each event satisfies at most one await.
     * Throws a timeout after 10 seconds.
     */
    suspend fun await(event: String): Map<String, String> = withTimeout(10_000) {
        var next = events.receive()
        while (next.first != event) next = events.receive()
        next.second
    }
}
