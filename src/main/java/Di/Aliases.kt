// Minified Koin instance factories in the first commit's compiled module registrations
// (app.di4.ConfigBlock).
package Di

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.InstanceFactory

typealias e_2<T> = org.koin.core.instance.SingleInstanceFactory<T>

/**
 * The factory of a factory definition; every registration passes 0, the factory kind of R8's
 * merged instance factory.
 */
@Suppress("UNUSED_PARAMETER")
fun <T> a_2(beanDefinition: BeanDefinition<T>, kind: Int): InstanceFactory<T> = FactoryInstanceFactory(beanDefinition)
