/*
 * Update listener that forwards each animator frame to a PolygonView and ignores frames while the
 * view is not visible. Mode 0 calls c with the current d and b, then invalidates. Other modes act
 * only when J0 is set: they copy the animated value into d before calling c.
 */
package polygon

import android.animation.ValueAnimator
import android.view.View
import io.gallero.sdk.ui.PolygonView

class PolygonAnimationListener(val view: PolygonView, val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        with(view) {
            if (visibility == View.VISIBLE) {
                when (mode) {
                    0 -> {
                        c(d, b)
                        invalidate()
                    }
                    1 -> {
                        if (J0) {
                            // The cast requires an animator built with int values; any other value
                            // type throws ClassCastException.
                            d = animation.animatedValue as Int
                            c(d, b)
                        }
                    }
                    else -> {
                        if (J0) {
                            d = animation.animatedValue as Int
                            c(d, b)
                        }
                    }
                }
            }
        }
    }
}
