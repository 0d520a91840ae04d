// Minified Koin definition names in the first commit's compiled module registrations
// (app.di4.ConfigBlock): the bean definition, its kind and the registered definition.
package Bi

import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.qualifier.Qualifier

typealias c_2 = Kind

typealias d_2<T> = KoinDefinition<T>

/** A bean definition with no qualifier of its own, as the compiled registrations build it. */
fun <T> a_2(
    scopeQualifier: Qualifier,
    primaryType: KClass<*>,
    definition: Definition<T>,
    kind: Kind,
    secondaryTypes: List<KClass<*>>,
): BeanDefinition<T> = BeanDefinition(scopeQualifier, primaryType, null, definition, kind, secondaryTypes)
