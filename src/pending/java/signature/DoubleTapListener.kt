package signature

import android.view.GestureDetector
import android.view.MotionEvent
import components.ComponentRegistry

/**
 * Double tap handling for two kinds of targets: kind 0 takes a zoomed-in
 * [SignatureOnView] out of its zoom, any other kind just consumes the tap.
 */
class DoubleTapListener(
    private val target: Any,
    private val kind: Int,
) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                val view = target as SignatureOnView
                // Returning false when not zoomed in leaves the double tap unhandled by this
                // listener.
                if (!view.zoomedIn) {
                    return false
                }
                view.setZoomedIn(false)
                return true
            }
            else -> {
                // The tap position is read, but nothing else is done with it
                e.x
                // The cast throws if target is not a ComponentRegistry, even though its result is
                // unused.
                target as ComponentRegistry
                e.y
                return true
            }
        }
    }
}
