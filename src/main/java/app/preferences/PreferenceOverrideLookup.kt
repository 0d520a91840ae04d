/*
 * Finds the preference for a key and wraps it in a PreferenceOverride with the first reader whose
 * klass equals the key's klass; returns null when the gateway has no such preference.
 */
package app.preferences

import android.content.SharedPreferences
import app.util2.LogUtils
import preference.AppPreferences
import preference.OverridablePreference
import preference.PreferenceKey
import preference.PreferenceLookup

class PreferenceOverrideLookup(
    private val gateway: AppPreferences,
    private val sharedPreferences: SharedPreferences,
    private val readers: ArrayList<PrefsAccessor>,
) : PreferenceLookup {

    override fun getOrNull(key: PreferenceKey): OverridablePreference? =
        gateway.getOrNull(key)?.let { variant ->
            readers.find { it.klass == key.klass }?.let {
                PreferenceOverride(variant, sharedPreferences, it)
            } ?: run {
                // The wrapper is still returned, but with no reader it cannot read or write
                // override values.
                LogUtils.logWarningWithDefaultTag("No reader for ${key.tag} ${key.klass}")
                PreferenceOverride(variant, sharedPreferences, null)
            }
        }
}
