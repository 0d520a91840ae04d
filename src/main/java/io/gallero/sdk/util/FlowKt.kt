/*
 * Wraps a suspend call in a cold flow that emits its result once.
 */
package io.gallero.sdk.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

fun <T> singleFlow(block: suspend () -> T): Flow<T> {
    return flow { emit(block()) }.take(1)
}
