package preference

/**
 * Gives the preference for a [PreferenceKey] with its local override, or null where there is none.
 */
interface PreferenceLookup {
    fun getOrNull(key: PreferenceKey): OverridablePreference?
}
