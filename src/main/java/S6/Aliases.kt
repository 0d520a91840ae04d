// Koin's definition bindings as the first commit's compiled module registrations (app.di4.ConfigBlock)
// call them.
package S6

import kotlin.reflect.KClass
import org.koin.core.definition.KoinDefinition
import org.koin.dsl.bind
import org.koin.dsl.binds

object G4_2 {
    @Suppress("UNCHECKED_CAST")
    fun a(definition: KoinDefinition<*>, type: KClass<*>): KoinDefinition<*> =
        (definition as KoinDefinition<Any>).bind(type as KClass<Any>)

    fun b(definition: KoinDefinition<*>, types: Array<KClass<*>>): KoinDefinition<*> = definition.binds(types)
}
