/*
 * NavResultEffects runs collect() inside a LaunchedEffect keyed on the stream, so collection
 * restarts with a new stream and is cancelled when the effect leaves composition.
 */
package app.events

import kotlinx.coroutines.flow.FlowCollector

/**
 * Stores every value emitted by [stream] in [results] under [resultKey].
 */
internal class ResultCollector(
    @PublishedApi internal val stream: EventStream<*>,
    @PublishedApi internal val results: MutableMap<String, Any?>,
    @PublishedApi internal val resultKey: String,
) {
    suspend fun collect() {
        stream
            .asStateFlow()
            .collect(
                FlowCollector<Any?> { (PutEntryContinuation(resultKey, results, null) as suspend (Any?) -> Unit)(it) },
            )
    }
}
