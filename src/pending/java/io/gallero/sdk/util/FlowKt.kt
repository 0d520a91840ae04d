package io.gallero.sdk.util

import Bh.F0
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each collection runs block once and emits exactly one value, its result.
 */
fun <T> singleFlow(block: suspend () -> T): Flow<T> {
    return F0.D(flow { emit(block()) }, 1)
}
