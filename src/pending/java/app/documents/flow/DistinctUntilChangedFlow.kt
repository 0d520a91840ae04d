/*
 * Passes on a value only when its key is not equivalent to the last passed key; each collect call
 * gets its own key holder, seeded with the NULL marker.
 */
package app.documents.flow

import app.documents.flow.internal.NULL
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class DistinctUntilChangedFlow<T>(
    val upstream: Flow<T>,
    val keySelector: (T) -> Any?
) : Flow<T> {

    val areEquivalent: (Any?, Any?) -> Boolean = defaultAreEquivalent

    override suspend fun collect(collector: FlowCollector<T>) {
        val previousKey = Ref.ObjectRef<Any?>()
        previousKey.element = NULL

        upstream.collect(MultiModeFlowCollector(this, previousKey, collector, 0))
    }
}
