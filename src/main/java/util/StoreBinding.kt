package util

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.mvi.Action
import app.mvi.Store2
import app.mvi.start
import kotlinx.coroutines.CoroutineScope
import app.util2.bindStateBackup as backUpState

// The store bindings under this package: app.util2.bindStateBackup and app.mvi.start.

fun ViewModel.bindStateBackup(
    handler: SavedStateHandle,
    store: Store2<*>,
    page: String? = null,
    initialAction: () -> Action = { Action.Empty },
) = backUpState(handler, store, page, initialAction)

/** Starts the store's epics in [scope] (a view model's), so they stop with it. */
fun Store2<*>.bind(scope: CoroutineScope) = start(scope)

object ScopeBinder {
    fun bind(store: Store2<*>, scope: CoroutineScope) = store.start(scope)
}
