package app.consent

import android.content.SharedPreferences
import preference.OverridablePreference
import preference.PreferenceKey
import preference.PreferenceLookup
import app.preferences.InMemoryPropertyProvider
import app.preferences.PreferenceOverrideLookup
import app.preferences.PrefsRegistry

class SharedPrefsSettingsStore(sp: SharedPreferences) : PreferenceLookup {

    /**
     * Serves only PrefsRegistry.keys, backed by an in-memory provider and sp.
     */
    private val lookup = PreferenceOverrideLookup(
        InMemoryPropertyProvider(),
        sp,
        PrefsRegistry.keys
    )

    override fun getOrNull(key: PreferenceKey): OverridablePreference? = lookup.getOrNull(key)
}
