package preference

abstract class PreferenceKeyHolder {
    val keys = mutableListOf<PreferenceKey>()

    /**
     * Writing "tag" to default builds a key and records it in keys.
     */
    inline infix fun <reified T : Any> String.to(defaultValue: T): PreferenceKey {
        return PreferenceKey(this, defaultValue, T::class).also {
            keys.add(it)
        }
    }
}
