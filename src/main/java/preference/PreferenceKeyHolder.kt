package preference

abstract class PreferenceKeyHolder {
    @PublishedApi
    internal val recorded = mutableListOf<PreferenceKey>()

    /**
     * The holder's keys: those made with [to], then its PreferenceKey properties in declaration
     * order.
     */
    val keys: List<PreferenceKey>
        get() = (recorded + javaClass.declaredFields
            .filter { it.type == PreferenceKey::class.java }
            .map { field -> field.isAccessible = true; field.get(this) as PreferenceKey }).distinct()

    /**
     * Writing "tag" to default builds a key and records it in keys.
     */
    inline infix fun <reified T : Any> String.to(defaultValue: T): PreferenceKey {
        return PreferenceKey(this, defaultValue, T::class).also {
            recorded.add(it)
        }
    }
}
