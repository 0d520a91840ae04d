package io.gallero.sdk.ui.camera

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import app.camera3.UiZoomListener
import io.gallero.sdk.AspectRatio
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZoomFinderOverlayViewTest {

    private fun ZoomFinderOverlayView.finder() =
        listOf(overlayLeftPadding, overlayTopPadding, overlayRightPadding, overlayBottomPadding)

    /**
     * The zoom finder lays out a finder of its required aspect ratio, centred, 100 px high at zoom
     * 1; zooming scales it until it would overflow the view, then it takes the view's width. Each
     * zoom level goes to the camera views beside it.
     */
    @Test
    fun theFinderKeepsItsAspectRatioAndGrowsWithTheZoomUpToTheViewWidth() {
        val context = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val zooms = mutableListOf<Float>()
        val camera = object : View(context), UiZoomListener {
            override fun setUiZoomLevel(zoomLevel: Float) { zooms += zoomLevel }
        }
        val overlay = ZoomFinderOverlayView(context, null)
        val parent = FrameLayout(context).apply { addView(camera); addView(overlay) }
        overlay.setRequiredAspectRatios(listOf(AspectRatio(4.0, 1.0)))
        context.setContentView(parent, ViewGroup.LayoutParams(1000, 800))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(300, 350, 300, 350), overlay.finder())

        overlay.zoomLevel = 2f
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(100, 300, 100, 300), overlay.finder())

        overlay.zoomLevel = 3f
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0, 275, 0, 275), overlay.finder())
        assertEquals(3f, zooms.last())
    }
}
