package onboarding2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.map
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch

/**
 * Pairs each value with the latest value of [other]; values that come before [other] has emitted
 * are dropped. A StateFlow always has a value: its current one is taken.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T, S> Flow<T>.withLatestFrom(other: Flow<S>): Flow<Pair<T, S>> = if (other is StateFlow<S>) {
    map { it to other.value }
} else channelFlow {
    val none = Any()
    val latest = AtomicReference<Any?>(none)
    val job = launch { other.collect { latest.set(it) } }
    collect { value -> latest.get().takeIf { it !== none }?.let { send(value to it as S) } }
    job.cancel()
}
