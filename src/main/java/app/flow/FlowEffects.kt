package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Runs the upstream for its side effects only: every value is dropped, so an epic can merge it
 * with the flows whose actions it does emit.
 */
fun <T> Flow<*>.ignoreElements(): Flow<T> = flow { collect { } }
