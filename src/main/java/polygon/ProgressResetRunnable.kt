package polygon

import io.gallero.sdk.ui.PolygonView

/**
 * Posted when the polygon's auto-snap progress ends (kind 15 of the runnable PolygonAnimatorListener
 * posts): a completed run stops being drawn and starts over at 0.
 */
class ProgressResetRunnable(val target: PolygonView, val kind: Int) : Runnable {
    override fun run() {
        val widget = target
        if (widget.d > 900) {
            widget.f = false
            widget.d = 0
            widget.invalidate()
        }
    }
}
