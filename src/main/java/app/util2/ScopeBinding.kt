package app.util2

import app.mvi.Store2
import app.mvi.start
import kotlinx.coroutines.CoroutineScope

// The names the view models start their store under: each starts the store's epics in [scope]
// (a view model's), so they stop with it (as bindStore).

fun bindToScope(store: Store2<*>, scope: CoroutineScope) = store.start(scope)

fun holdScope(store: Store2<*>, scope: CoroutineScope) = store.start(scope)

fun bindState(store: Store2<*>, scope: CoroutineScope) = store.start(scope)

fun Store2<*>.bindLifecycle(scope: CoroutineScope) = start(scope)
