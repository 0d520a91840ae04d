package app.mvi

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.util2.bindStateBackup as backUpState

/** Keeps the store's state in [handler] and restores it (app.util2.bindStateBackup under this package). */
fun ViewModel.bindStateBackup(
    handler: SavedStateHandle,
    store: Store2<*>,
    page: String? = null,
    initialAction: () -> Action = { Action.Empty },
) = backUpState(handler, store, page, initialAction)
