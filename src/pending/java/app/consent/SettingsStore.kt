/*
 * Serves only the keys listed in Settings.keys, backed by a DataStore provider seeded with
 * ExperimentDefaults.defaults.
 */
package app.consent

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.quarinix.domain.common.Settings
import app.flow6.Constants
import preference.OverridablePreference
import preference.PreferenceKey
import preference.PreferenceLookup
import app.preferences.PreferenceProperty
import app.preferences.PreferencePropertyProvider

class SettingsStore(
    dataStore: DataStore<Preferences>,
    dispatchers: Constants,
) : PreferenceLookup {
    private val store: PreferencePropertyProvider =
        PreferencePropertyProvider(dataStore, ExperimentDefaults.defaults, dispatchers)

    override fun getOrNull(key: PreferenceKey): OverridablePreference? {
        // Keys outside Settings.keys return null without reaching the store.
        if (!Settings.keys.contains(key)) return null
        // Each call builds a new PreferenceEntry, so local state set on one entry is not shared. A
        // provider result other than PreferenceProperty makes the cast throw.
        return store.getOrNull(key)?.let { PreferenceEntry(key, it as PreferenceProperty) }
    }
}
