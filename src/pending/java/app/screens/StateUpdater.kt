/*
 * Writes values into one shared MutableState that is supplied at construction, with the selector
 * choosing how each argument is converted. Selectors 0, 7, 8 and any other value turn a PackedSize
 * into a PackedSizeValue, 3 to 5 store a Float, 6 stores a SignatureState and 2 stores the pointer
 * position as a PointValue. Selector 1 is the only one that reads the state: it turns the stored
 * PointValue into a PackedOffset, so it has to share its state with a writer such as selector 2.
 */
package app.screens

import app.geometry.ShutterOverlay
import kotlin.jvm.functions.Function1
import pointer.PointerScope
import signature.SignatureState
import uistate.MutableState
import units.Density
import units.PackedOffset
import units.PackedSize
import app.util2.DpConverter
import app.util2.PackedVectorMath
import values.PackedSizeValue
import values.PointValue

/**
 * The state is owned by the caller, so every updater built on it sees the writes of the others.
 */
class StateUpdater(val state: MutableState<Any?>, val selector: Int) :
    Function1<Any?, Any?> {
    override fun invoke(arg1: Any?): Any? {
        when (selector) {
            0 -> {
                state.value = PackedSizeValue(PackedVectorMath.toPackedLong((arg1 as PackedSize).packedValue))
                return (Unit)
            }

            1 -> {
                val density = arg1 as Density
                val context = ShutterOverlay.bottomSheetLocal
                // This branch throws ClassCastException if the state currently holds anything
                // other than a PointValue, such as a PackedSizeValue written by selector 0.
                val left = (state.value as PointValue).packed
                // If the coordinates are fractional, toInt truncates them toward zero, so 12.7
                // becomes 12 and -0.5 becomes 0.
                val offset = DpConverter.pack(PointValue.xOf(left).toInt(), PointValue.yOf(left).toInt())
                return (PackedOffset(offset))
            }

            2 -> {
                state.value = PointValue((arg1 as PointerScope).toPacked(0L))
                return (Unit)
            }

            3 -> {
                // Selectors 3, 4 and 5 behave the same way: the value is stored as given, with no
                // bounds check.
                state.value = arg1 as Float
                return (Unit)
            }

            4 -> {
                state.value = arg1 as Float
                return (Unit)
            }

            5 -> {
                state.value = arg1 as Float
                return (Unit)
            }

            6 -> {
                state.value = arg1 as SignatureState
                return (Unit)
            }

            7 -> {
                state.value = PackedSizeValue(PackedVectorMath.toPackedLong((arg1 as PackedSize).packedValue))
                return (Unit)
            }

            8 -> {
                state.value = PackedSizeValue(PackedVectorMath.toPackedLong((arg1 as PackedSize).packedValue))
                return (Unit)
            }

            else -> {
                state.value = PackedSizeValue(PackedVectorMath.toPackedLong((arg1 as PackedSize).packedValue))
                return (Unit)
            }
        }
    }
}
