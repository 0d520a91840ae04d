/*
 * Hands out in-memory preferences, creating one per key tag on first request and returning that
 * same instance later, so values survive repeated lookups.
 */
package app.preferences

import preference.AppPreferences
import preference.ExperimentVariant
import preference.PreferenceKey

class InMemoryPropertyProvider : AppPreferences {
    private val references = mutableMapOf<String, ExperimentVariant>()

    override fun getOrNull(key: PreferenceKey): ExperimentVariant {
        return references.getOrPut(key.tag) {
            InMemoryPreference(key)
        }
    }
}
