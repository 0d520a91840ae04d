package prefs

import preference.AppPreferences
import preference.ExperimentVariant
import preference.OverridablePreference
import preference.PreferenceKey
import preference.PreferenceLookup

/**
 * The preference stored for key; a source that has none for it is a programming error.
 */
fun AppPreferences.requireTypedPreference(key: PreferenceKey): ExperimentVariant =
    getOrNull(key) ?: throw IllegalStateException("No preference for ${key.tag}")

/**
 * The preference for key with its local override; a lookup that has none for it is a programming
 * error.
 */
fun PreferenceLookup.requirePreference(key: PreferenceKey): OverridablePreference =
    getOrNull(key) ?: throw IllegalArgumentException("No preference for key ${key.tag}")
