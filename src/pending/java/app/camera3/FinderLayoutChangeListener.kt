/*
 * A one-shot layout listener that reports a measured value to the finder overlay through u and
 * then stops listening.
 */
package app.camera3

import android.view.View
import app.coordinator.BehaviorLayoutParams
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.ui.camera.FinderOverlayView

class FinderLayoutChangeListener(
    val overlay: FinderOverlayView,
    val mode: Int,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        when (mode) {
            0 -> {
                // The listener removes itself first, so only the first layout pass after it is
                // registered is handled.
                view.removeOnLayoutChangeListener(this)
                val behavior = (view.layoutParams as? BehaviorLayoutParams)?.behavior as? BottomSheetBehavior<*>
                if (behavior != null) {
                    // With a BottomSheetBehavior, u gets -1 when f is true and e otherwise.
                    // Without one, it gets the view's height, for example 640 for a view 640
                    // pixels tall.
                    val expandedOffset = if (behavior.f) {
                        -1
                    } else {
                        behavior.e
                    }
                    overlay.u(bottomSheetY = expandedOffset)
                } else {
                    overlay.u(bottomSheetY = view.height)
                }
            }

            else -> {

                view.removeOnLayoutChangeListener(this)
                // Other modes pass the height as heightPx instead.
                overlay.u(heightPx = view.height)
            }
        }
    }
}
