package app.mvi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Runs the stream for its side work only: it emits no actions back to the store. */
fun Flow<*>.asEffect(): Flow<Nothing> = flow { collect { } }
