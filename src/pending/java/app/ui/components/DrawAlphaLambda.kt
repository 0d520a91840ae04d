package app.ui.components

import drawing.DrawScope
import drawing.DrawScopes
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.State

/**
 * Fills the draw area with [color] at the alpha held in [alpha]; case 0 uses it as is, the other case clamps it to 0..1.
 */
class DrawAlphaLambda(color: Long, alpha: State<*>, caseId: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    @JvmField val caseId: Int = caseId
    @JvmField val color: Long = color
    @JvmField val alpha: State<*> = alpha

    override fun invoke(p1: Any?): Any? {
        when (this.caseId) {
            0 -> {
                val scope = p1 as DrawScope
                // The alpha is passed unclamped, so a value of 1.3 reaches drawRect as 1.3.
                val floatValue = (this.alpha.value as Number).toFloat()
                DrawScopes.drawRect(scope, this.color, 0L, floatValue, null, 118)
                return Unit
            }
            else -> {
                val scope = p1 as DrawScope
                // For example, 1.3 becomes 1.0 and -0.2 becomes 0.0.
                val clamped = (this.alpha.value as Number).toFloat().coerceIn(0.0f, 1.0f)
                DrawScopes.drawRect(scope, this.color, 0L, clamped, null, 118)
                return Unit
            }
        }
    }
}
