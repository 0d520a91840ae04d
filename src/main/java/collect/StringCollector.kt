/*
 * Function object that appends each received string to a caller-supplied list.
 */
package collect

class StringCollector(private val items: ArrayList<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        items.add(it)
    }
}
