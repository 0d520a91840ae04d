package preference

/**
 * Gives the preference for a [PreferenceKey] with its local override, or null where there is none;
 * it answers as the app's preferences, overrides applied.
 */
interface PreferenceLookup : AppPreferences {
    override fun getOrNull(key: PreferenceKey): OverridablePreference?
}
