// The minified Reflection of the first commit's compiled code (app.di4.DefinitionFactory2):
// its factory, a, and the factory's getOrCreateKotlinClass, b.
package kotlin.jvm.internal

import kotlin.reflect.KClass

object L_2 {
    val a: L_2 get() = this

    fun b(javaClass: Class<*>): KClass<*> = Reflection.getOrCreateKotlinClass(javaClass)
}
