/*
 * One function object serving two uses, picked by action. With 0 it converts value from dp into a
 * vertical IntOffset, so value 8 at density 2 gives IntOffset(0, 16). Any other action sets the
 * layer's scale to value.
 */
package app.mainscreen

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

class LayerModifierLambda(private val value: Float, private val action: Int) : (Any?) -> Any {
        override fun invoke(p1: Any?): Any =
        when (action){
            0 -> (p1 as Density).run { Dp(value).roundToPx() }.let { IntOffset(x=0,y=it) }
            else -> (p1 as GraphicsLayerScope).run {
                scaleX = value
                scaleY = value
            }
        }
}
