/*
 * Checks SnapFlashView's flash: startSnapFlash shows the view at alpha 0.9, and a fade driven by
 * the main looper takes it to 0. stopSnapAnimation halts that fade where it is.
 */
package io.gallero.sdk.camera

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SnapFlashViewTest {

    @Test
    fun flashShowsTheOverlayAndFadesItOut() {
        // Built without attributes, the view starts GONE.
        val view = SnapFlashView(ApplicationProvider.getApplicationContext(), null)
        assertEquals(View.GONE, view.visibility)

        view.startSnapFlash()
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(0.9f, view.alpha, 0f)

        // Advancing the main looper by one second runs the fade to its end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(0f, view.alpha, 0f)
    }

    @Test
    fun stoppingKeepsTheOverlayWhereItIs() {
        val view = SnapFlashView(ApplicationProvider.getApplicationContext(), null)

        view.startSnapFlash()
        // Stopping right after starting, before the looper runs, leaves alpha at its starting 0.9.
        view.stopSnapAnimation()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        assertEquals(0.9f, view.alpha, 0f)
    }
}
