/*
 * Draws an inset rounded-rectangle outline, solid or dashed, in the color held by a State read at
 * draw time. StatusBarEffect wraps drawFocusRing as a (DrawScope) -> Unit so it can be passed as a
 * draw block.
 */
package app.theme

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.ui.FocusRingInset

/**
 * Draws a rounded outline inset by [FocusRingInset]; [dashed] selects a dashed stroke.
 */
fun DrawScope.drawFocusRing(dashed: Boolean, colorState: State<Color>) {
    // The inset is equal on every side; the size below subtracts it twice so the ring stays
    // centered.
    val topLeft = Offset(FocusRingInset.toPx(), FocusRingInset.toPx())
    val stroke = run {
        val w = 2.dp.toPx()
        val r = 4.dp.toPx()
        // With dashed set, each dash is r long and each gap w long, starting at phase r.
        Stroke(
            w,
            pathEffect = if (dashed) PathEffect.dashPathEffect(
                floatArrayOf(r, w),
                r
            ) else null
        )
    }
    drawRoundRect(
        color = colorState.value,
        topLeft = topLeft,
        size = Size(size.width - topLeft.x * 2, size.height - topLeft.y * 2),
        cornerRadius = CornerRadius(2.dp.toPx()),
        style = stroke
    )
}

/** The marker border's draw block (`Modifier.borderColor`): [drawFocusRing] with its flags. */
class StatusBarEffect(private val dashed: Boolean, private val colorState: State<Color>) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = scope.drawFocusRing(dashed, colorState)
}
