package app.scanlist.effects

import app.document.actions.DocumentAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.transform

/** The actions of type [T] among all the store's actions. */
internal inline fun <reified T> Flow<Any?>.ofType(): Flow<T> = filterIsInstance<T>()

/**
 * Runs [block] for each value in arrival order; what it emits goes back to the store as actions.
 */
internal fun <T> Flow<T>.sideEffect(block: suspend FlowCollector<DocumentAction>.(T) -> Unit): Flow<DocumentAction> =
    transform { block(it) }
