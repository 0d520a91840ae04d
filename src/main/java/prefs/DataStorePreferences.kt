package prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first

/** The stored value of key, or default where none is stored. */
suspend fun <T> readPreference(dataStore: DataStore<Preferences>, key: Preferences.Key<T>, default: T): T =
    dataStore.data.first()[key] ?: default

suspend fun <T> writePreference(dataStore: DataStore<Preferences>, key: Preferences.Key<T>, value: T) {
    dataStore.edit { it[key] = value }
}
