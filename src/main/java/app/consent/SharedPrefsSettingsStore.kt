/*
 * Answers preference lookups from a PreferenceOverrideLookup built once over an in-memory
 * provider, the given SharedPreferences and the accessors registered in PrefsRegistry.
 */
package app.consent

import android.content.SharedPreferences
import preference.OverridablePreference
import preference.PreferenceKey
import preference.PreferenceLookup
import app.preferences.InMemoryPropertyProvider
import app.preferences.PreferenceOverrideLookup
import app.preferences.PrefsAccessor
import app.preferences.PrefsRegistry

class SharedPrefsSettingsStore(sp: SharedPreferences) : PreferenceLookup {

    /**
     * Serves every key through PrefsRegistry's readers, backed by an in-memory provider and sp.
     */
    @Suppress("UNCHECKED_CAST")
    private val lookup = PreferenceOverrideLookup(
        InMemoryPropertyProvider(),
        sp,
        PrefsRegistry.providers as ArrayList<PrefsAccessor>
    )

    /**
     * Every lookup is handed on unchanged. PrefsRegistry.providers must be an ArrayList when this
     * class is constructed, or the cast throws ClassCastException.
     */
    override fun getOrNull(key: PreferenceKey): OverridablePreference? = lookup.getOrNull(key)
}
