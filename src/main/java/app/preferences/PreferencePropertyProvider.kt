/*
 * Builds DataStore-backed preferences on demand, choosing the first reader whose klass matches the
 * key's; a key with no reader is logged and yields null, and each call creates a new property.
 */
package app.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.flow6.Constants
import app.util2.LogUtils
import kotlinx.coroutines.MainScope
import preference.AppPreferences
import preference.ExperimentVariant
import preference.PreferenceKey

class PreferencePropertyProvider(val dataStore: DataStore<Preferences>, val readers: ArrayList<ValueAccessor>, val dispatchers: Constants) : AppPreferences {
    /**
     * One main-thread scope shared by every property this provider creates; their writes are
     * launched in it.
     */
    val holder = MainScope()

    override fun getOrNull(key: PreferenceKey): ExperimentVariant? {
        val reader = readers.find { it.klass == key.klass }
        if (reader == null) {
            LogUtils.logWarningWithDefaultTag("No reader for ${key.tag} ${key.klass}")
            return null
        }
        return PreferenceProperty(key, dataStore, reader, dispatchers, holder)
    }
}
