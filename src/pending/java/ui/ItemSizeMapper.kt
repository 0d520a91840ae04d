package ui

import measure.ItemMeasure
import kotlin.jvm.internal.Lambda

// Index 0 accepts an ItemMeasure and does nothing; index 1 restores a LayoutState from two int arrays
class ItemSizeMapper(arity: Int, val mapperIndex: Int) : Lambda<Any>(arity), Function1<Any?, Any> {
    /**
     * Any mapperIndex other than 0 takes the restore path. That path needs a list whose first two
     * elements are IntArrays, otherwise the casts or indexing throw.
     */
    override operator fun invoke(any: Any?): Any = when (mapperIndex) {
        0 -> {
            any as ItemMeasure
            Unit
        }
        else -> {
            any as List<*>
            // Element 0 becomes the first array and element 1 the second, matching the order
            // PairToSizeMapper saves them in.
            LayoutState(
                any[0] as IntArray,
                any[1] as IntArray,
            )
        }
    }

    companion object {
        val forIndexZero = ItemSizeMapper(1, 0) // instance of 0 mapper index
        val forIndexOne = ItemSizeMapper(1, 1) // instance of 1 mapper index
    }
}
