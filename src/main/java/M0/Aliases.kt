// Koin's inlined module DSL (factory, scoped) as the first commit's compiled module registrations
// (app.di4.ConfigBlock) call it.
package M0

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.module.Module

@OptIn(KoinInternalApi::class)
object p_2 {
    /** Indexes a factory under its primary type in [module] and returns it as a definition of [owner]. */
    fun <T> l(module: Module, factory: InstanceFactory<T>, owner: Module, registered: InstanceFactory<T>): KoinDefinition<T> {
        module.indexPrimaryType(factory)
        return KoinDefinition(owner, registered)
    }

    /** A scoped definition's factory, indexed under its primary type in [module]. */
    fun <T> m(beanDefinition: BeanDefinition<T>, module: Module): InstanceFactory<T> {
        val factory = ScopedInstanceFactory(beanDefinition)
        module.indexPrimaryType(factory)
        return factory
    }
}
