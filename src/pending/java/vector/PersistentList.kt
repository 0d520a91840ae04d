/*
 * Fixes iteration, containment and sublists for persistent lists: iterator and listIterator()
 * start listIterator(index) at 0, contains goes through indexOf, and subList returns a SubListView
 * over this list.
 */
package vector

import immutable.ImmutableListBase
import immutable.SubListView

abstract class PersistentList<out E> : AbstractList<E>(), ImmutableListBase<E> {
    override final fun contains(element: @UnsafeVariance E): Boolean = indexOf(element) != -1

    override final fun containsAll(elements: Collection<@UnsafeVariance E>): Boolean {
        return !elements.any { it !in this }
    }

    override final fun iterator(): Iterator<E> = listIterator(0)

    override final fun listIterator(): ListIterator<E> = listIterator(0)

    override final fun subList(fromIndex: Int, toIndex: Int): List<E> = SubListView(this, fromIndex, toIndex)

}
