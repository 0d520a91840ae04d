package app.events

import Bh.Y_2
import Ch.A_2

/**
 * Forwards every event emitted by [source] to [navigator].
 */
internal class ResultFlowCollector(
    @PublishedApi internal val source: EventStream,
    @PublishedApi internal val navigator: NavigationController,
) {
    /**
     * Suspends while collecting, and passes each event to the navigator in the order it is
     * emitted.
     */
    suspend fun collect() {
        source
            .events()
            .a
            .collect(
                Y_2(A_2.a, EmitContinuation(navigator, null), 2),
            )
    }
}
