package preference

/**
 * A preference whose value comes from its [source]: the key's default, the actual value, or a value
 * overridden locally (debug settings).
 */
interface OverridablePreference : ExperimentVariant {
    val source: PreferenceSource

    val overriddenValue: Any?

    fun setOverriddenValue(value: Boolean?)

    fun setSource(value: PreferenceSource)
}
