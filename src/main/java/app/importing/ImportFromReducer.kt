package app.importing

import app.mvi.Action

/**
 * The import-from store's reducer (kind 17 of app.di4.ViewModelFactoryProvider): ExitRoute starts
 * progress, while HomeRoute and RefreshRoute end it. RefreshRoute also sets isError, and this
 * reducer never clears it.
 */
fun reduceImportFrom(state: ImportFromState, action: Action): ImportFromState =
    state.copy(
        isInProgress = when (action) {
            is ExitRoute -> true
            is HomeRoute, is RefreshRoute -> false
            else -> state.isInProgress
        },
        isError = when (action) {
            is RefreshRoute -> true
            else -> state.isError
        }
    )
