package app.support

import kotlinx.coroutines.flow.Flow
import preference.AppPreferences
import preference.ExperimentVariant
import preference.PreferenceKey

/**
 * The stored preference for [key]; throws when no source has it.
 */
fun AppPreferences.preference(key: PreferenceKey): ExperimentVariant =
    getOrNull(key) ?: throw IllegalStateException("No preference ${key.tag}")

/**
 * The preference's value now and after every change.
 */
fun ExperimentVariant.observe(): Flow<Any?> = asFlow()
