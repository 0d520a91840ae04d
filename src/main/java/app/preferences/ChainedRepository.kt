/*
 * Looks up a preference across several sources in list order and returns the first non-null
 * result; a source that throws counts as a miss, and an empty or all-miss list gives null.
 */
package app.preferences

import preference.OverridablePreference
import preference.PreferenceKey
import preference.PreferenceLookup

class ChainedRepository(val repos: List<PreferenceLookup>) : PreferenceLookup {
    private fun tryOrNull(key: PreferenceKey, repository: PreferenceLookup): OverridablePreference? {
        return try {
            repository.getOrNull(key)
        } catch (t: Throwable) {
            null
        }
    }

    override fun getOrNull(key: PreferenceKey): OverridablePreference? {
        return repos.firstNotNullOfOrNull { tryOrNull(key, it) }
    }
}
