/*
 * Pairs a preference tag with its default value and that value's class.
 */
package preference

import kotlin.reflect.KClass

data class PreferenceKey(
    val tag: String,
    val defaultValue: Any,
    val klass: KClass<*>
)
