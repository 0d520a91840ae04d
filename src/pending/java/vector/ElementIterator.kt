/*
 * Lists over either a slice of an array, from index up to size, or a single element at position 0
 * or 1; kind records which of the two value holds.
 */
package vector

import iterators.ListIteratorBase
import java.util.NoSuchElementException

class ElementIterator<E> : ListIteratorBase<E> {

    private val kind: Int
    private val value: Any?

    constructor(buffer: Array<Any?>, index: Int, size: Int) : super(index, size, 1) {
        kind = 0
        value = buffer
    }

    constructor(item: Any?, index: Int) : super(index, 1, 1) {
        kind = 1
        value = item
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): E {
        when (kind) {
            // next reads and then advances, while previous steps back and then reads, so calls
            // that alternate between them return the same element.
            0 -> if (hasNext()) return (value as Array<E?>)[index++] as E else throw NoSuchElementException()
            else -> if (hasNext()) { index++; return value as E } else throw NoSuchElementException()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun previous(): E {
        when (kind) {
            0 -> if (hasPrevious()) return (value as Array<E?>)[--index] as E else throw NoSuchElementException()
            else -> if (hasPrevious()) { index--; return value as E } else throw NoSuchElementException()
        }
    }

}
