package app.preference

import preference.ExperimentVariant

/**
 * The current value of a Boolean preference.
 */
suspend fun ExperimentVariant.isEnabled(): Boolean = getValue() as Boolean
