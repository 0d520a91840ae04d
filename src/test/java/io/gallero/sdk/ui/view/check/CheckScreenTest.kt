package io.gallero.sdk.ui.view.check

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.camera4.Frame
import check.CheckFrameProcessor
import features.DetectionFeature
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerJsonConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckScreenTest {

    /**
     * The check screen starts with its configuration and shows its camera; a frame behind the
     * refused licence ends the screen with the camera error result.
     */
    @Test
    fun screenShowsItsCameraAndEndsOnAFrameBehindTheRefusedLicence() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val reported = mutableListOf<Int>()
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val configuration = CheckRecognizerJsonConfiguration(enableCameraExplanationText = "Allow the camera to scan checks")
        val intent = Intent(app, CheckRecognizerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        val activity = Robolectric.buildActivity(CheckRecognizerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        val cameraView = activity.binding.checkCameraView
        assertTrue(cameraView.isAttachedToWindow)
        assertEquals("Allow the camera to scan checks", cameraView.permissionBinding.enableCameraExplanation.text.toString())
        assertFalse(cameraView.permissionBinding.root.isShown)

        // The camera view hands each frame to the processor it registered with its camera.
        val processor = cameraView.binding.galleroCameraView.getFrameHandler(CheckFrameProcessor::class.java)!!
        assertFalse(processor.handleFrame(Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0)))
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(DetectionFeature.Check.code), reported)
        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
    }
}
