package app.documents.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The values of [upstream], each handed to [action] before it is passed on; collecting this flow
 * (for example with launchIn) is what runs the action. Callers use [mode] 4.
 */
class CollectFlow(
    val upstream: Flow<Any?>,
    val action: suspend (Any?) -> Unit,
    val mode: Int
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { value ->
            // The action finishes before the value goes downstream.
            action(value)
            collector.emit(value)
        }
    }
}
