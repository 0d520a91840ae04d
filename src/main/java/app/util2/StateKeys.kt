/*
 * Builds DataStore preference keys from names and binds a store's state backup to a ViewModel. All
 * three key functions cast a string preferences key to the caller's type T. bindStateBackup runs
 * SavedStateRestoreJob in viewModelScope with a key derived from an optional page prefix.
 */
@file:JvmName("StateKeys")
@file:Suppress("UNCHECKED_CAST") // a Preferences.Key is its name alone; its constructor is internal
package app.util2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvi.Action
import app.mvi.SavedStateRestoreJob
import app.mvi.Store2 as Store
import kotlinx.coroutines.launch

fun <T> keyForStore(name: String): Preferences.Key<T> = stringPreferencesKey(name) as Preferences.Key<T>

fun ViewModel.bindStateBackup(
    handler: SavedStateHandle,
    store: Store<*>,
    page: String? = null,
    initialAction: () -> Action = { Action.Empty },
) {
    // Without a prefix the backup lives under the plain "state_backup" key.
    val key = page?.plus("_state_backup") ?: "state_backup"
    // The job runs in viewModelScope and is cancelled when the ViewModel is cleared; for example,
    // page "scan" gives the key "scan_state_backup".
    viewModelScope.launch {
        SavedStateRestoreJob(
            handler,
            key,
            initialAction,
            store
        ).run()
    }
}

fun <T> keyForName(name: String): Preferences.Key<T> = stringPreferencesKey(name) as Preferences.Key<T>

fun <T> keyOf(name: String): Preferences.Key<T> = stringPreferencesKey(name) as Preferences.Key<T>
