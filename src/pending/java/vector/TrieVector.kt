/*
 * Looks up elements by index through either the trie or the tail and builds a TrieIterator for
 * iteration; sizes of 32 or less are refused.
 */
package vector

import utils.checkElementIndex
import utils.checkPositionIndex
import utils.indexAtShift

/**
 * Persistent vector stored as a trie of 32-element arrays, with the last
 * block of elements kept separately in [tail].
 */
class TrieVector<E>(
    val root: Array<Any?>,
    val tail: Array<Any?>,
    override val size: Int,
    val shift: Int
) : PersistentList<E>() {

    init {
        require(size > 32) { "Trie-based persistent vector should have at least 33 elements, got $size" }
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun get(index: Int): E {
        checkElementIndex(index, size)
        val array =
            when {
                // The tail starts at the last index with its low five bits cleared: size 70 gives
                // 69 and ~31 = 64, so indices 64 to 69 come from tail.
                index >= size.dec().and(0x1f.inv()) -> {
                    tail
                }
                else -> {
                    var level = shift; var node = root
                    // Each level drops five from shift on the way down to the leaf, where the low
                    // five bits of the index pick the slot.
                    while (level > 0) {
                        node = node[index.indexAtShift(level)] as Array<Any?>
                        level -= 5
                    }; node
                }
            }
        return array[index and 0x1f] as E
    }

    override fun listIterator(index: Int): ListIterator<E> {
        checkPositionIndex(index, size)
        // shift / 5 + 1 counts the trie's levels, so a shift of 5 gives a root level plus a leaf
        // level, which is 2.
        return TrieIterator(index, size, shift / 5 + 1, root, tail)
    }

}
