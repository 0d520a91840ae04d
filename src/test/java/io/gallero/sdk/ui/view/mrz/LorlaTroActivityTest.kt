/*
 * Robolectric tests for the MRZ scanner activity. Both tests initialize the SDK, grant the camera
 * permission and start the activity; the first also records licence error feature codes and passes
 * a finder hint in a nested configuration. The first test feeds the camera view's MRZ analyzer a
 * frame holding two machine-readable zone lines. It then checks that the refusal is reported for
 * the MRZ feature and that the screen finishes with the camera error result. The second test taps
 * the flash button.
 */
package io.gallero.sdk.ui.view.mrz

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.camera4.Frame
import features.DetectionFeature
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.mrz.configuration.json.LorlaTroJsonConfiguration
import lorlatro.MrzFrameAnalyzer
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
import testutil.textFrame

/**
 * The plain Application class leaves SDK setup to the explicit initializer calls in the tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LorlaTroActivityTest {

    /**
     * The MRZ screen starts with its configuration and shows its camera; a frame holding a
     * passport's zone, behind the refused licence, ends the screen with the camera error result.
     */
    @Test
    fun screenShowsItsCameraAndEndsOnAZoneBehindTheRefusedLicence() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val reported = mutableListOf<Int>()
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The configured hint text is what the assertion below looks for in the finder hint.
        val configuration = LorlaTroJsonConfiguration(finderTextHint = "Hold the zone in the frame")
        val intent = Intent(app, LorlaTroActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        val activity = Robolectric.buildActivity(LorlaTroActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        val cameraView = activity.binding.mrzCameraView
        assertTrue(cameraView.isAttachedToWindow)
        // The hint appears in the finder hint view, which shows that the nested configuration
        // reached the camera view.
        assertEquals("Hold the zone in the frame", cameraView.descriptionBinding.finderHint.text.toString())
        assertFalse(cameraView.permissionBinding.root.isShown)

        // Builds a 1000 × 160 frame from two 44-character lines in the layout of a passport's
        // machine-readable zone.
        val zone = textFrame(1000, 160, "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<", "L898902C36UTO7408122F1204159ZE184226B<<<<<10")
        val analyzer = cameraView.cameraBinding.galleroCameraView.getFrameHandler(MrzFrameAnalyzer::class.java)!!
        // The frame comes with a rectangle covering rows 20 to 140 of its 160 rows, across its
        // full width. The analyzer returns false for it.
        assertFalse(analyzer.handleFrame(Frame(zone, 1000, 160, 0, Rect(0, 20, 1000, 140), null, 0, 0)))
        ShadowLooper.idleMainLooper()

        // The feature code is reported exactly once.
        assertEquals(listOf(DetectionFeature.MRZRecognition.code), reported)
        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
    }

    /** With the camera permission granted (flash available), a tap on the flash button checks it. */
    @Test
    fun flashButtonSwitchesOnWhenTapped() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // No licence error handler is set, because this test checks only the flash button.
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(LorlaTroActivity::class.java, Intent(app, LorlaTroActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        val flashButton = activity.binding.mrzCameraView.cameraBinding.btnFlash

        // performClick returns true only when the button has a click listener attached.
        assertTrue(flashButton.performClick())
        ShadowLooper.idleMainLooper()

        assertTrue(flashButton.isChecked)
    }
}
