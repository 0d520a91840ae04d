// Minified stdlib collection facades in the first commit's compiled code (app.di4.ModuleDefinitions,
// DefinitionFactory2): the empty list, a one-element list and an array seen as a list.
package kotlin.collections

object N_2 {
    val a: List<Nothing> get() = emptyList()
}

object C_2 {
    fun <T> c(element: T): List<T> = listOf(element)
}

object A_2 {
    fun <E> T(elements: Array<out E>): List<E> = elements.asList()
}
