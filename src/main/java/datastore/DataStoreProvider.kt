package datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first

/**
 * Reads and writes single records of the app's preferences DataStore.
 */
class DataStoreProvider(val dataStore: DataStore<Preferences>) {

    suspend fun <T> getRecord(key: Preferences.Key<T>): T? = dataStore.data.first()[key]

    suspend fun <T> setRecord(key: Preferences.Key<T>, value: T) {
        dataStore.edit { it[key] = value }
    }
}
