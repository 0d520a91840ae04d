package app.marker

import androidx.compose.ui.geometry.Offset as c_2
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize as g_2

class OffsetProvider(val sizeValue: g_2, val density: Density) : () -> c_2 {
    override fun invoke(): c_2 {
        val sizeVal = this.sizeValue
        val f = 2f
        // Each component is passed through toPx, then halved, and only x is negated. If toPx
        // gives 40 and 20, the result is (-20, 10).
        val xCorrection = -with(this.density) { sizeVal.width.toPx() } / f
        val yCorrection = with(this.density) { sizeVal.height.toPx() } / f
        return c_2(xCorrection, yCorrection)
    }
}
