/*
 * Runs one deferred action on a finder overlay view, picked by mode. Mode 0 lays out the finder
 * child and the views above and below it from the stored paddings. Mode 1 cancels C0 and D0, sets
 * A0 to zero and redraws. Every other mode forwards to l or to one of the view's static helpers,
 * with any mode above 9 going to c.
 */
package app.camera3

import android.widget.FrameLayout
import io.gallero.sdk.ui.camera.FinderOverlayView

class OverlayLayoutRunnable(
    private val overlayView: FinderOverlayView,
    private val mode: Int,
) : Runnable {
    override fun run() {
        with(overlayView) {
            when (mode) {
                0 -> {
                    // Position the finder view and the overlays above and below it.
                    O0?.let { view ->
                        val params = view.layoutParams as FrameLayout.LayoutParams
                        // Half of c is added to each margin and the full c is taken from the
                        // height: with c 10, measuredHeight 1000, Q0 100 and S0 200, topMargin is
                        // 105 and height is 690.
                        val sizeOffset = (c / 2).toInt()
                        params.topMargin = Q0 + sizeOffset
                        params.setMarginStart(P0 + sizeOffset)
                        params.setMarginEnd(R0 + sizeOffset)
                        params.bottomMargin = S0 + sizeOffset
                        params.height = measuredHeight - S0 - Q0 - c.toInt()
                        view.layoutParams = params
                    }

                    M0?.let { view ->
                        val params = view.layoutParams as FrameLayout.LayoutParams
                        params.topMargin = H0.b
                        // The top view spans from H0.b down to Q0, and the bottom view below spans
                        // from S0 down to H0.d.
                        params.height = Q0 - params.topMargin
                        view.layoutParams = params
                    }

                    N0?.let { view ->
                        val params = view.layoutParams as FrameLayout.LayoutParams
                        params.bottomMargin = H0.d
                        params.height = S0 - params.bottomMargin
                        view.layoutParams = params
                    }
                }

                1 -> {
                    C0.cancel()
                    D0.cancel()
                    A0 = 0
                    invalidate()
                }

                2 -> FinderOverlayView.f(this)
                3 -> l()
                4 -> FinderOverlayView.d(this)
                5 -> FinderOverlayView.g(this)
                6 -> l()
                7 -> l()
                8 -> FinderOverlayView.e(this)
                9 -> l()
                else -> FinderOverlayView.c(this)
            }
        }
    }
}
