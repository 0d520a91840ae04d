package preference

/**
 * Where an [OverridablePreference] takes its value from; stored by name.
 */
enum class PreferenceSource {
    Actual,
    Default,
    Overridden,
}
