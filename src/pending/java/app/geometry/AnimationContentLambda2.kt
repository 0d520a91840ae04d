/*
 * Composable content that reads two colour fields from the value provided by J.a and passes them
 * to y1_2.a with a stroke width of 4.
 */
package app.geometry

import J0.H_2
import J0.J
import J0.y1_2
import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Composer
import o0.u_2

object AnimationContentLambda2 : Function3<u_2, Composer, Int, Unit> {
    override fun invoke(
        scope: u_2,
        composer: Composer,
        flags: Int,
    ) {
        val `$changed` = flags
        // The body is skipped only when the flags masked by 0x11 equal 0x10 and the composer
        // allows skipping; flags of 0x11 always run the body.
        if ((`$changed` and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val strokeWidth = 4f
            val colorsLocal = J.a
            val color =
                (composer.consume(colorsLocal) as H_2).c
            val trackColor =
                (composer.consume(colorsLocal) as H_2).q
            y1_2.a(
                strokeWidth, 0, 390, 16, color, trackColor, composer, d_2.c,
            )
        }
    }
}
