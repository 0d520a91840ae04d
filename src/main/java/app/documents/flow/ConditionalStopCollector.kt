/*
 * Stores the first value that matches the predicate in the shared reference and ends collection by
 * throwing an exception that carries this collector.
 */
package app.documents.flow

import app.documents.flow.internal.StopCollectionException
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ConditionalStopCollector<T>(
    val predicate: suspend (T) -> Boolean,
    val stopRef: Ref.ObjectRef<Any?>,
    val mode: Int
) : FlowCollector<T> {

    // Both modes collect the same way.
    override suspend fun emit(value: T) {
        if (predicate(value)) {
            stopRef.element = value
            throw StopCollectionException(this)
        }
    }
}
