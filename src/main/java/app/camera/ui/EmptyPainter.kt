/*
 * Painter with unspecified intrinsic size that draws nothing, for places where a Painter is
 * required.
 */
package app.camera.ui

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

object EmptyPainter : Painter() {
    override val intrinsicSize: Size
        get() = Size.Unspecified

    override fun DrawScope.onDraw() {
        // No-op
    }
}
