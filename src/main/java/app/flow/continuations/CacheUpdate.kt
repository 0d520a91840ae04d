/*
 * Applies a single key write or removal to DataStore MutablePreferences as a suspend function, the
 * shape DataStore's edit block takes.
 */
package app.flow.continuations

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class CacheUpdate(val key: Preferences.Key<*>, val value: Any?) :
    suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(cache: MutablePreferences) {
        // A null value removes the key instead of storing it
        if (value != null) {
            // The key's type is erased, so a value of a different type than the key declares is
            // not caught here.
            @Suppress("UNCHECKED_CAST")
            cache[key as Preferences.Key<Any>] = value
        } else {
            cache.remove(key)
        }
    }
}
