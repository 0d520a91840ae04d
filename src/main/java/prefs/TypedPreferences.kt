package prefs

import preference.AppPreferences
import preference.ExperimentVariant
import preference.PreferenceKey

/**
 * The preference stored for key; a source that has none for it is a programming error.
 */
fun AppPreferences.requireTypedPreference(key: PreferenceKey): ExperimentVariant =
    getOrNull(key) ?: throw IllegalStateException("No preference for ${key.tag}")
