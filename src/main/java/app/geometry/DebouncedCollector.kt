/*
 * Stores into requestUri only values followed by a one-second pause. For example, emissions at 0
 * and 400 ms store just the second one, at about 1400 ms.
 */
package app.geometry

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce

@OptIn(FlowPreview::class)
suspend fun debouncedCollector(
    flow: Flow<*>,
    requestUri: Ref.ObjectRef<Any?>,
) {
    flow.debounce(1000L).collect { it ->
        requestUri.element = it
    }
}
