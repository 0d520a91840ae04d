package preference

/**
 * Gives the stored preference for a [PreferenceKey], or null where this source has none.
 */
interface AppPreferences {
    fun getOrNull(key: PreferenceKey): ExperimentVariant?
}
