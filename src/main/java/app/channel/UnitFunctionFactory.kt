/*
 * Zero-argument function that does nothing; the four shared instances differ only in the stored
 * variant, which invoke never reads.
 */
package app.channel

import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class UnitFunctionFactory(arity: Int, private val variant: Int) : Lambda<Unit>(arity), Function0<Unit> {

    override fun invoke() {}

    companion object {
        val UNIT_ZERO = UnitFunctionFactory(0, 0)
        val UNIT_ONE = UnitFunctionFactory(0, 1)
        val UNIT_TWO = UnitFunctionFactory(0, 2)
        val UNIT_THREE = UnitFunctionFactory(0, 3)
    }
}
