package app.util2

import app.mvi.Store2
import app.mvi.start
import kotlinx.coroutines.CoroutineScope

/**
 * Starts the epics of [store] in [scope], so they stop when the scope (a ViewModel's) is cancelled.
 */
fun bindStore(store: Store2<*>, scope: CoroutineScope) = store.start(scope)

/** The view models' form: `store.bind(viewModelScope)`. */
fun Store2<*>.bind(scope: CoroutineScope) = start(scope)
