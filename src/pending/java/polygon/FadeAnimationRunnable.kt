package polygon

import io.gallero.sdk.ui.FadeAnimationView

class FadeAnimationRunnable(val view: FadeAnimationView, val mode: Int) : Runnable {

    override fun run() {
        with(view) {
            val g = this.g
            when (mode) {
                0 -> {
                    // This guard keeps repeated posts from restarting a run that is still in
                    // progress.
                    if (!g.isRunning) {
                        g.duration = if (e) 3000 else 500
                        g.setIntValues(0, 100)
                        g.interpolator = if (e) c else d
                        g.start()
                    }
                }
                else -> {
                    // Cancelling first lets the 100 ms run replace any run in progress. invalidate
                    // runs even when nothing is started.
                    g.cancel()
                    if (a > 0) {
                        g.duration = 100
                        g.interpolator = d
                        g.setIntValues(a, 0)
                        g.start()
                    }
                    invalidate()
                }
            }
        }
    }
}
