package ui

import saving.StateSaveScope
import kotlin.jvm.internal.Lambda

// Saves a LayoutState as the two int arrays of its scroll position
class PairToSizeMapper(arity: Int) : Lambda<Any>(arity), Function2<StateSaveScope, LayoutState, Any> {
    /**
     * Indices must come first and offsets second, because ItemSizeMapper index 1 reads them back
     * in that order. The scope argument is not used.
     */
    override operator fun invoke(scope: StateSaveScope, measureState: LayoutState): Any {
        return listOf(
            measureState.scrollPosition.indices as IntArray,
            measureState.scrollPosition.offsets as IntArray
        )
    }

    companion object {
        val instance: PairToSizeMapper = PairToSizeMapper(2) // instance of this mapper
    }
}
