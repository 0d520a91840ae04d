/*
 * Drives the VIN scanner activity end to end under Robolectric. Each test calls startScreen, which
 * initializes the SDK with a licence error handler that records feature codes into the shared
 * reported list, grants the camera permission and launches the activity with a JSON configuration
 * carrying the guidance text. The tests then push a frame through the camera view's preview
 * analyzer, feed scan results straight into the camera view, or click the flash button. They idle
 * the main looper after each step so that posted work runs before the assertions.
 */
package io.gallero.sdk.ui.view.vin

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.camera4.Frame
import app.camera4.SuccessResult
import app.measurement.Measurement
import features.DetectionFeature
import generictext.PreviewFrameAnalyzer
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.vin.configuration.json.TorlaRixJsonConfiguration
import java.util.concurrent.TimeUnit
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
class VinScreenTest {

    /**
     * The VIN scanner screen starts with its configuration and shows its camera; a frame behind
     * the refused licence ends the screen with the camera error result.
     */
    @Test
    fun screenShowsItsCameraAndEndsOnAFrameBehindTheRefusedLicence() {
        val activity = startScreen()

        val cameraView = activity.cameraView
        assertTrue(cameraView.isAttachedToWindow)
        assertEquals("Hold the VIN in the frame", cameraView.descriptionBinding.finderHintTextView.text.toString())
        assertFalse(cameraView.permissionBinding.root.isShown)

        // Results count once the significant shake delay (none configured) has passed.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        val analyzer = cameraView.binding.galleroCameraView.getFrameHandler(PreviewFrameAnalyzer::class.java)!!
        // The buffer is 64 × 48 × 3 / 2 = 4608 bytes, the size of a 4:2:0 YUV image of 64 × 48:
        // 3072 luma bytes plus 1536 chroma bytes. A false return means the frame produced no
        // accepted result.
        assertFalse(analyzer.handleFrame(Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0)))
        ShadowLooper.idleMainLooper()

        // Exactly one entry is expected, so this single frame must cause exactly one licence
        // report, for text line recognition.
        assertEquals(listOf(DetectionFeature.TextLineRecognition.code), reported)
        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
    }

    /**
     * A VIN that failed validation changes nothing; a valid one stops the frame handling and ends
     * the screen with it.
     */
    @Test
    fun onlyAValidVinEndsTheScreenWithIt() {
        val activity = startScreen()
        val cameraView = activity.cameraView
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)

        // This VIN has 16 characters and its flag is false, so the screen must stay open and frame
        // handling must stay enabled.
        cameraView.onResult(SuccessResult(Measurement("1HGCM82633A00435", 0.4, false)))
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
        assertTrue(cameraView.frameHandler.enabled)

        // Seventeen characters and flagged true; the same object must come back from the result
        // intent.
        val vin = Measurement("1HGCM82633A004352", 0.9, true)
        cameraView.onResult(SuccessResult(vin))
        ShadowLooper.idleMainLooper()
        assertFalse(cameraView.frameHandler.enabled)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(vin, shadowOf(activity).resultIntent.getParcelableExtra<Measurement>("rtuResult"))
    }

    /**
     * Filled by the licence error handler installed in startScreen. As a property initializer it
     * runs when the test instance is built, so each test starts with an empty list even though it
     * is declared after the tests.
     */
    private val reported = mutableListOf<Int>()

    private fun startScreen(): TorlaRixActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val configuration = TorlaRixJsonConfiguration(guidanceText = "Hold the VIN in the frame")
        val intent = Intent(app, TorlaRixActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        // setup() takes the activity through create, start, resume and visible, and the idle that
        // follows runs what those steps posted.
        val activity = Robolectric.buildActivity(TorlaRixActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** With the camera permission granted, the flash button switches the torch. */
    @Test
    fun grantedPermissionLetsTheFlashWork() {
        val flashButton = startScreen().cameraView.binding.flashButton
        assertTrue(flashButton.isEnabled)
        flashButton.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(flashButton.isChecked)
    }
}
