/*
 * Backs one preference with a DataStore entry and leaves type conversion to a ValueAccessor; reads
 * fall back to the key's default when the entry is absent, and writes run asynchronously in the
 * given scope.
 */
package app.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.flow6.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import preference.ExperimentVariant
import preference.PreferenceKey

class PreferenceProperty(override val key: PreferenceKey, val datastore: DataStore<Preferences>, val reader: ValueAccessor, val dispatchers: Constants, val scope: CoroutineScope) : ExperimentVariant {
    /**
     * Stored entry name, for example tag "theme" gives "pref_value_theme".
     */
    val name = "pref_value_${key.tag}"

    override fun asFlow(): Flow<Any?> {
        return reader.readFlow(name, datastore).map { it ?: key.defaultValue }
    }

    override suspend fun getValue(): Any? {
        return reader.readValueAsync(name, datastore) ?: key.defaultValue
    }

    override fun set(value: Any) {
        // set returns before the write finishes, so a getValue right after it may still see the
        // old value.
        scope.launch {
            withContext(dispatchers.io) {
                reader.writeValue(value, name, datastore)
            }
        }
    }
}
