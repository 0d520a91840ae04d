/*
 * Runnable that drives the view's shared animator. Mode 0 starts a 0-to-100 run, lasting 3000 ms
 * with slowInterpolator when slowFade is set and 500 ms otherwise. Other modes cancel it and play
 * 100 ms from the current fadeLevel back to 0.
 */
package polygon

import io.gallero.sdk.ui.FadeAnimationView

/** Mode 0 fades the preview out (the view covers it), any other mode fades it back in. */
class FadeAnimationRunnable(val view: FadeAnimationView, val mode: Int) : Runnable {

    override fun run() {
        with(view) {
            val g = this.animator
            when (mode) {
                0 -> {
                    // A fade that is already running is left alone, not restarted.
                    if (!g.isRunning) {
                        g.duration = if (slowFade) 3000 else 500
                        g.setIntValues(0, 100)
                        g.interpolator = if (slowFade) slowInterpolator else defaultInterpolator
                        g.start()
                    }
                }
                else -> {
                    g.cancel()
                    // At level 0 nothing is animated, but invalidate below still forces a redraw.
                    if (fadeLevel > 0) {
                        g.duration = 100
                        g.interpolator = defaultInterpolator
                        g.setIntValues(fadeLevel, 0)
                        g.start()
                    }
                    invalidate()
                }
            }
        }
    }
}
