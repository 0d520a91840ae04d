package app.events

import Bh.Y_2
import Ch.A_2

/**
 * Stores every value emitted by [stream] in [results] under [resultKey].
 */
internal class ResultCollector(
    @PublishedApi internal val stream: ResultStream,
    @PublishedApi internal val results: MutableMap<String, Any?>,
    @PublishedApi internal val resultKey: String,
) {
    /**
     * Runs until the stream stops or the calling coroutine is cancelled, handling emissions in
     * order.
     */
    suspend fun collect() {
        stream
            .asFlow()
            .a
            .collect(
                Y_2(A_2.a, PutEntryContinuation(resultKey, results, null), 2),
            )
    }
}
