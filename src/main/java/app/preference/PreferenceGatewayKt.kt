package app.preference

import preference.AppPreferences
import preference.ExperimentVariant
import preference.PreferenceKey

/**
 * Throws IllegalArgumentException naming the key's tag when the gateway has no preference for it.
 */
fun AppPreferences.requireTypedPreference(key: PreferenceKey): ExperimentVariant {
    return getOrNull(key)
        ?: throw IllegalArgumentException("No preference for key ${key.tag}")
}

/**
 * The current value of a Boolean preference.
 */
suspend fun ExperimentVariant.isEnabled(): Boolean = getValue() as Boolean
