/*
 * Adjusts view sizes once a layout pass finishes, acting on the target whose type the variant
 * selects. Variants 0, 2 and the default unregister the listener first, so they run once per
 * registration. Variants 0 and the default compare the laid-out height with the card_finder_width
 * dimension, and hand that width to the camera view's finder when the view is shorter.
 */
package app.bramedex

import android.view.View
import com.google.android.material.bottomappbar.BottomAppBar
import finder.resizeFinder
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView
import overlay.LayoutHeightReceiver
import units.toPixelSize

/**
 * One-shot layout listeners that adjust view sizes after a layout pass, chosen by variant.
 */
class ViewLayoutListener(val target: Any, val variant: Int) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // In variants 0, 2 and the default, a target of another type fails the cast with a
        // ClassCastException.
        when (variant) {
            0 -> {
                // Remove listener to prevent duplicate triggers
                view.removeOnLayoutChangeListener(this)
                val cameraView = target as HealthInsuranceCardCameraView

                // Adjust finder size based on current layout height if it's too small
                if (view.height < cameraView.resources.getDimension(R.dimen.card_finder_width)) {
                    cameraView.cameraBinding.finderOverlay.apply {
                        val size = cameraView.resources.getDimension(R.dimen.card_finder_width).toPixelSize()
                        s(null, null, null, size)
                    }
                }
            }

            1 -> {
                (target as BottomAppBar.Behavior).javaClass
                throw NullPointerException()
            }

            2 -> {
                view.removeOnLayoutChangeListener(this)
                (target as LayoutHeightReceiver).updateDimensions(null, view.height, null, null)
            }

            else -> {
                view.removeOnLayoutChangeListener(this)
                val cameraView = target as BarcodeCameraView
                // Both sides are pixels: a 500 px tall view against a 600 px dimension triggers
                // the resize, while a 700 px view leaves the finder as it is.
                if (view.height < cameraView.resources.getDimension(R.dimen.card_finder_width)) {
                    resizeFinder(
                        cameraView.cameraBinding.b.finderViewController,
                        cameraView.resources.getDimension(R.dimen.card_finder_width).toPixelSize()
                    )
                }
            }
        }
    }
}
