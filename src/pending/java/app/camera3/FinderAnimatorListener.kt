/*
 * Reacts only to the end of the animation it is attached to, and start, repeat and cancel events
 * are ignored.
 */
package app.camera3

import android.animation.Animator
import app.tasks.TaggedRunnable
import io.gallero.sdk.ui.camera.FinderOverlayView

class FinderAnimatorListener(
    val view: FinderOverlayView,
    val mode: Int,
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator) = Unit

    override fun onAnimationEnd(animator: Animator) {
        when (mode) {
            0 -> {
                view.post(TaggedRunnable(view, 16))
            }

            else -> {
                // Starts D0 only if it is not already running and auto-snap progress is enabled,
                // so repeated end events cannot restart it midway.
                if (!view.D0.isRunning && view.autoSnapProgressEnabled) {
                    view.D0.start()
                }
            }
        }

    }

    override fun onAnimationCancel(animator: Animator) = Unit

    override fun onAnimationStart(animator: Animator) = Unit

}
