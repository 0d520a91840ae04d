package preference

import kotlin.reflect.KClass

/**
 * klass keeps the default's runtime type, which erasure would otherwise lose.
 */
data class PreferenceKey<T : Any>(
    val tag: String,
    val defaultValue: T,
    val klass: KClass<out T>
)
