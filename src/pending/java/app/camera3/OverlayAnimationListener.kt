/*
 * Feeds an animator's Int value into one padding side of the overlay view, chosen by mode: 0 is
 * right, 1 is left, 2 is top and any other value is bottom. The cast throws if the animator does
 * not produce Int values.
 */
package app.camera3

import android.animation.ValueAnimator
import io.gallero.sdk.ui.camera.AdaptiveFinderOverlayView

class OverlayAnimationListener(
    private val overlayView: AdaptiveFinderOverlayView,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        with(overlayView) {
            when (mode) {
                0 -> setOverlayRightPadding(animation.animatedValue as Int)
                1 -> setOverlayLeftPadding(animation.animatedValue as Int)
                2 -> setOverlayTopPadding(animation.animatedValue as Int)
                else -> {
                    // Only the bottom-padding mode also calls q, redraws and posts the mode-0
                    // layout pass that positions the finder and its surrounding views.
                    setOverlayBottomPadding(animation.animatedValue as Int)
                    q()
                    invalidate()
                    post(
                        OverlayLayoutRunnable(
                            this,
                            0,
                        ),
                    )
                }
            }
        }
    }
}
