/*
 * Hands each value emitted by an event emitter's flow to EmitContinuation built with the
 * navigator; collect() suspends until the flow ends or its coroutine is cancelled.
 */
package app.events

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every event emitted by [source] to [navigator].
 */
internal class ResultFlowCollector(
    @PublishedApi internal val source: EventEmitter,
    @PublishedApi internal val navigator: NavigationController,
) {
    suspend fun collect() {
        source
            .asFlow()
            .collect(
                FlowCollector<Any?> { (EmitContinuation(navigator, null) as suspend (Any?) -> Unit)(it) },
            )
    }
}
