/*
 * Pushes each Int value from a ValueAnimator into the finder overlay and redraws it, and both mode
 * branches carry out identical steps.
 */
package app.camera3

import android.animation.ValueAnimator
import android.view.View
import io.gallero.sdk.ui.camera.FinderOverlayView

class FinderAnimationUpdateListener(
    val overlay: FinderOverlayView,
    val mode: Int,
) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {

        when (mode) {
            0 -> {
                // Frames are ignored unless the overlay is VISIBLE and B0 is true. The cast fails
                // for an animator that does not produce Int values, and invalidate runs only when
                // h is non-null.
                if (overlay.visibility == View.VISIBLE && overlay.B0) {
                    val animatedValue = animation.animatedValue as Int
                    overlay.A0 = animatedValue
                    overlay.h?.let {
                        overlay.h(it, animatedValue)
                        overlay.invalidate()
                    }
                }
            }

            else -> {
                if (overlay.visibility == View.VISIBLE && overlay.B0) {
                    val animatedValue = animation.animatedValue as Int
                    overlay.A0 = animatedValue
                    overlay.h?.let {
                        overlay.h(it, animatedValue)
                        overlay.invalidate()
                    }
                }
            }
        }

    }
}
