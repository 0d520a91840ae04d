/*
 * Stores every argument of one of two surface composables together with their change flags, and
 * when invoked with a Composer calls that composable again with the same values. caseId 0 calls
 * Surfaces.surface with style cast to SurfaceStyle. Any other caseId calls
 * androidx.compose.material.a_2.a with content cast to ComposableLambda and style cast to
 * MaterialStyle, so a style of the wrong kind fails with ClassCastException.
 */
package app.ui.components

import functions.TriFunction
import kotlin.jvm.internal.Lambda
import lambdas.ComposableLambda
import androidx.compose.runtime.Composer
import runtime.RuntimeHelpers
import shapes.Shape
import androidx.compose.ui.Modifier

/**
 * Two restart lambdas merged into one class; [caseId] selects which composable is called again.
 */
class SurfaceLambda(
    content: TriFunction,
    modifier: Modifier,
    style: Any?,
    enabled: Boolean,
    shape: Shape,
    elevation: Float,
    color1: Long,
    color2: Long,
    color3: Long,
    body: ComposableLambda,
    flags: Int,
    caseId: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    @JvmField val caseId: Int = caseId
    @JvmField val content: TriFunction = content
    @JvmField val modifier: Modifier = modifier
    @JvmField val style: Any? = style
    @JvmField val enabled: Boolean = enabled
    @JvmField val shape: Shape = shape
    @JvmField val elevation: Float = elevation
    @JvmField val color1: Long = color1
    @JvmField val color2: Long = color2
    @JvmField val color3: Long = color3
    /**
     * body is stored under a wider function type and is cast back to ComposableLambda in both
     * branches.
     */
    @JvmField val body: Function2<*, *, *> = body
    @JvmField val flags: Int = flags

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val caseId = this.caseId
        val composer = p1 as Composer
        when (caseId) {
            0 -> {
                // Bit 0 is set before updateChangedFlags so the repeated call is marked as forced
                // and does not skip; for example, saved flags 6 become 7.
                val changed = RuntimeHelpers.updateChangedFlags(this.flags or 1)
                val color2 = this.color2
                val body = this.body as ComposableLambda
                Surfaces.surface(this.content, this.modifier, this.style as SurfaceStyle, this.enabled, this.shape, this.elevation, this.color1, color2, this.color3, body, composer, changed)
                return Unit
            }
            else -> {
                val changed = RuntimeHelpers.updateChangedFlags(this.flags or 1)
                val content = this.content as ComposableLambda
                val body = this.body as ComposableLambda
                androidx.compose.material.a_2.a(content, this.modifier, this.style as MaterialStyle, this.enabled, this.shape, this.elevation, this.color1, this.color2, this.color3, body, composer, changed)
                return Unit
            }
        }
    }
}
