package app.util2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvi.Action
import app.mvi.SavedStateRestoreJob
import app.mvi.Store
import kotlinx.coroutines.launch

/**
 * keyForStore, keyForName and keyOf all build the same value from name.
 */
fun <T> keyForStore(name: String): M2.e_2<T> = M2.e_2(name)

fun ViewModel.bindStateBackup(
    handler: SavedStateHandle,
    store: Store,
    page: String? = null,
    initialAction: () -> Action = { Action.Empty },
) {
    // Without a prefix the backup lives under the plain "state_backup" key.
    val key = page?.plus("_state_backup") ?: "state_backup"
    // For page "scan" the key is "scan_state_backup". The job is launched in viewModelScope, so it
    // stops when the ViewModel is cleared.
    viewModelScope.launch {
        SavedStateRestoreJob(
            handler = handler,
            key = key,
            initialAction = initialAction,
            store = store
        )
    }
}

fun <T> keyForName(name: String): M2.e_2<T> = M2.e_2(name)

fun <T> keyOf(name: String): M2.e_2<T> = M2.e_2(name)
