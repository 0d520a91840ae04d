/*
 * Writes a float into the shared MutableFloatState. Mode 0 expects the value itself as a Float,
 * and any other mode expects LayoutCoordinates and stores a bottom-edge position.
 */
package app.defaults

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

class SliderValueListener(
    val mutableFloatState: MutableFloatState,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(p0: Any?) {
        when (mode) {
            0 -> {
                // A non-Float argument in mode 0 throws ClassCastException.
                val floatValue = p0 as Float
                mutableFloatState.floatValue = floatValue
            }
            else -> {
                val coordinates = p0 as LayoutCoordinates
                // Bottom edge: vertical position plus the height
                val bottom = coordinates.e(Offset.Zero).y + coordinates.size.height
                // Example: a y of 100 and a height of 40 store 140. The height is an integer pixel
                // count widened to Float.
                mutableFloatState.floatValue = bottom
            }
        }
    }
}
