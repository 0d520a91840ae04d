/*
 * Adapts an index-plus-item callback to one argument: p1 becomes an Int index, looked up in items,
 * and both go to action; both branches match.
 */
package app.screens

class IndexedItemLambda(
    val mode: Int,
    val items: List<Any?>,
    val action: Function2<Any?, Any?, Any?>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                val index = (p1 as Number).toInt()
                action.invoke(index, items[index])
            }
            else -> {
                val index = (p1 as Number).toInt()
                action.invoke(index, items[index])
            }
        }
    }
}
