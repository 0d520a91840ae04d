/*
 * Runs one fixed action over a captured list, picked by mode. Most modes cast the receiver to V_2
 * and pass it, with each element cast to W_2, to V_2.d, V_2.f or V_2.g. Mode 3 calls each element
 * on the receiver. Modes 0, 7, 8 and 9 only read the element at the receiver's index and return
 * null.
 */
package app.screens

import v1.V_2
import v1.W_2

class ListActionLambda(val items: List<Any?>, val mode: Int) :
    Function1<Any?, Any?> {
    override fun invoke(receiver: Any?): Any? {
        // Any mode outside 0 to 10 falls to the else branch, which acts like mode 4.
        return when (mode) {
            0 -> {
                // An index outside items throws IndexOutOfBoundsException before null is returned.
                items[(receiver as Number).toInt()]
                null
            }
            1 -> {
                val scope = receiver as V_2
                for (i in items.indices) V_2.d(
                    scope, items[i] as W_2, 0, 0
                )
                Unit
            }
            2 -> {
                val scope = receiver as V_2
                val last = items.lastIndex
                // For an empty list lastIndex is -1, so the loop is skipped, just as mode 4's
                // indices loop would be.
                if (last >= 0) for (i in 0..last) V_2.f(
                    scope, items[i] as W_2, 0, 0
                )
                Unit
            }
            3 -> {
                // Each element must be a Function1; a non-function element throws
                // ClassCastException after the earlier ones have run.
                for (i in items.indices) (items[i] as Function1<Any?, *>).invoke(receiver)
                Unit
            }
            4 -> {
                val scope = receiver as V_2
                for (i in items.indices) V_2.f(
                    scope, items[i] as W_2, 0, 0
                )
                Unit
            }
            5 -> {
                val scope = receiver as V_2
                val last = items.lastIndex
                if (last >= 0) for (i in 0..last) V_2.f(
                    scope, items[i] as W_2, 0, 0
                )
                Unit
            }
            6 -> {
                val scope = receiver as V_2
                for (i in items.indices) V_2.d(
                    scope, items[i] as W_2, 0, 0
                )
                Unit
            }
            7, 8, 9 -> {
                items[(receiver as Number).toInt()]
                null
            }
            10 -> {
                val scope = receiver as V_2
                for (i in items.indices) V_2.g(
                    scope, items[i] as W_2, 0, 0
                )
                Unit
            }
            else -> {
                val scope = receiver as V_2
                for (i in items.indices) V_2.f(
                    scope, items[i] as W_2, 0, 0
                )
                Unit
            }
        }
    }
}
