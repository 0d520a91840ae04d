/*
 * Checks that CameraPermissionViewModel, given a checker over an app whose camera permission is
 * denied, first puts ShowPermissionEvent on its cameraState flow, and after
 * requestCameraPermissionCheck puts ResetEvent there. Each step idles the main looper before
 * reading the flow's first value, so the view model's posted work has run.
 */
package app.camera

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.pages.CameraPermissionChecker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraPermissionViewModelTest {

    /**
     * An SDK camera screen without the camera permission is told to ask for it; the user's retry
     * reaches the screen as a ResetEvent.
     */
    @Test
    fun missingPermissionAsksForItAndARetryResets() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Denying CAMERA on the shadow application makes the checker report the permission as
        // missing.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val viewModel = CameraPermissionViewModel(CameraPermissionChecker(app))

        viewModel.collectDistinctPermissionState()
        shadowOf(Looper.getMainLooper()).idle()
        // ShowPermissionEvent is used as a single instance, so identity is checked; ResetEvent
        // below is compared by equality.
        assertSame(ShowPermissionEvent, viewModel.cameraState.flow.first())

        viewModel.requestCameraPermissionCheck()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ResetEvent, viewModel.cameraState.flow.first())
    }
}
