package app.documents.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * A cold flow whose [mode] says what [value] is: in mode 3 it is a flow builder block that runs
 * once for each collector; in any other mode it is the single value each collector receives.
 */
class ConstantValueFlow(val value: Any?, val mode: Int) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            // flow {} keeps the builder's emissions in the collector's context.
            3 -> flow(value as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
            else -> collector.emit(value)
        }
    }
}
