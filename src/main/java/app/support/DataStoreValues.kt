package app.support

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first

/**
 * Reads the value stored under [key] now, or null when none is stored.
 */
suspend fun <T> DataStore<Preferences>.invokeAndGet(key: Preferences.Key<T>): T? = data.first()[key]

/**
 * Stores [value] under [key]; null removes the key.
 */
suspend fun <T> DataStore<Preferences>.sendValue(key: Preferences.Key<T>, value: T?) {
    edit {
        if (value == null) it.remove(key) else it[key] = value
    }
}
