package app.enums

import java.io.Serializable
import kotlin.collections.AbstractList

/**
 * An immutable [kotlin.collections.List] implementation backed by a fixed array of enum entries.
 *
 * This list is optimized for fast element access and identity checks based on enum ordinals.
 *
 * @param entries the enum entries to wrap.
 */
internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {

    /**
     * Returns the number of elements in this list.
     */
    override val size: Int get() = entries.size

    /**
     * Returns `true` if this list contains the given [element].
     */
    override fun contains(element: T): Boolean {
        // Relies on entries being in ordinal order; an out-of-range ordinal or a different
        // instance at that index gives false.
        return entries.getOrNull(element.ordinal) === element
    }

    /**
     * Returns the element at the specified [index].
     */
    override fun get(index: Int): T {
        return entries[index]
    }

    /**
     * Returns the index of the first occurrence of the specified [element] in this list, or -1 if the list does not contain the element.
     */
    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        // Identity at the ordinal replaces a linear scan over entries.
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Returns the index of the last occurrence of the specified [element] in this list, or -1 if the list does not contain the element.
     */
    override fun lastIndexOf(element: T): Int {
        // Only the ordinal index can match, so the first occurrence is also the last.
        return indexOf(element)
    }
}
