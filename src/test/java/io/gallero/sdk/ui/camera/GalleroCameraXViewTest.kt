package io.gallero.sdk.ui.camera

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.GalleroSDKInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleroCameraXViewTest {

    /**
     * The SDK's CameraX view starts in a running activity although the machine has no camera, and
     * behind the refused licence a picture request takes no picture: each take-picture callback is
     * told it failed.
     */
    @Test
    fun startsWithoutACameraAndTakesNoPictureBehindTheRefusedLicence() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val sapManager = GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        assertFalse(sapManager.licenseStatus().isValid())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val cameraView = GalleroCameraXView(activity, null)
        activity.setContentView(cameraView)
        shadowOf(Looper.getMainLooper()).idle()

        var failures = 0
        cameraView.addTakePictureCallback { failures++ }
        cameraView.takePicture()

        assertEquals(1, failures)
    }
}
