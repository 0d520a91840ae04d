/*
 * Listener that only reacts when an animation ends. Mode 0 posts a ProgressResetRunnable built
 * with 15 onto the view's message queue.
 */
package polygon

import android.animation.Animator
import polygon.ProgressResetRunnable as TaggedRunnable
import io.gallero.sdk.ui.PolygonView

class PolygonAnimatorListener(val view: PolygonView, val mode: Int): Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        when(mode) {
            0 -> view.post(TaggedRunnable(view, 15))
            else -> {
                // Other modes set f and start L0, but only if L0 is idle and
                // autoSnapProgressEnabled is true.
                if (!view.L0.isRunning() && view.autoSnapProgressEnabled) {
                    view.f = true
                    view.L0.start()
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}
}
