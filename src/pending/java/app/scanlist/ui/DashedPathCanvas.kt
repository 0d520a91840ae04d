/*
 * Draws three stored paths as dashed 1.5F strokes in strokeColor. Before drawing, it scales the
 * paths in place by the ratio of the canvas size to referenceSize, and appliedScale keeps track of
 * the scale already applied between calls.
 */
package app.scanlist.ui

import android.graphics.DashPathEffect
import f1.N_2
import f1.T_2
import f1.X

class DashedPathCanvas(
    val referenceSize: Long,
    val firstPath: T_2,
    val secondPath: T_2,
    val thirdPath: T_2,
    val strokeColor: Long,
) : (h1.f_2) -> Unit {

    // Scale already applied to the stored paths by earlier draws.
    private var appliedScale = 1.0F

    override fun invoke(drawScope: h1.f_2) {
        // Scales the paths by the ratio of the canvas size to the reference size.
        val canvasSize = e1.f_2.b(drawScope.c())
        val referencePx = drawScope.R(S1.g_2.a(referenceSize))
        val scale = canvasSize / referencePx
        val matrix = N_2.a()
        // Only the change since the last draw is applied: with appliedScale at 2.0 and a new scale
        // of 3.0, the step is 1.5, which brings the total to 3.0.
        val stepScale = scale / appliedScale
        N_2.f(stepScale, stepScale, 1.0F, matrix)
        appliedScale = scale

        // Each cast throws ClassCastException if the path is not an f1.j_2.
        val first = firstPath as f1.j_2
        first.i(matrix)
        val second = secondPath as f1.j_2
        second.i(matrix)
        val third = thirdPath as f1.j_2
        third.i(matrix)

        val paint = X.g().apply {
            e(strokeColor)
            m(1)
            l(1.5F)
            j(1)
            h(f1.k(DashPathEffect(floatArrayOf(6F, 6F), 1F)))
        }

        drawScope.V().A().run {
            c(drawScope.b(), drawScope.b())
            d(first, paint)
            d(second, paint)
            d(third, paint)
        }
    }
}
