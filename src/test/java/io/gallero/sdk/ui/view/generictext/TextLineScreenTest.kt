/*
 * Robolectric tests for the text line scanner screen. startScreen initializes the SDK with a
 * licence error handler that records feature codes, grants the camera permission and starts the
 * activity with one JSON step and an active top bar colour. Each test first advances the main
 * looper's clock by 1 ms, so that results are accepted. It then feeds either a zeroed frame to the
 * preview analyzer or text results to onResult, and checks the configured UI, the reported
 * feature, and the activity's finish, result code and result extras.
 */
package io.gallero.sdk.ui.view.generictext

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.camera4.Frame
import app.camera4.SuccessResult
import generictext.TextRecognitionResult
import scanner.textdata.ValsaNoStepResult
import features.DetectionFeature
import generictext.PreviewFrameAnalyzer
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.view.generictext.configuration.json.JsonValsaNoStep
import io.gallero.sdk.ui.view.generictext.configuration.json.ValsaNoJsonConfiguration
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

/**
 * Overriding the application class means the SDK is set up only through startScreen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextLineScreenTest {

    /**
     * The text line scanner screen starts with its configured step (its guidance, and its preferred
     * zoom on the finder) and shows its camera; a frame behind the refused licence ends the screen
     * with the camera error result. Only the active top bar colour is configured: the inactive one
     * falls back to the SDK's colour resource.
     */
    @Test
    fun screenShowsItsStepAndEndsOnAFrameBehindTheRefusedLicence() {
        val activity = startScreen()

        val cameraView = activity.genericTextCameraView
        assertTrue(cameraView.isAttachedToWindow)
        // The step's first argument is the guidance that the finder description shows.
        assertEquals("Hold the line in the frame", cameraView.descriptionBinding.finderDescription.text.toString())
        // The step's 2.0 shows up as the finder overlay's zoom level.
        assertEquals(2f, cameraView.binding.finderOverlay.zoomLevel)
        // The colour #FF00FF00 parses to alpha FF, red 00, green FF and blue 00, which equals
        // Color.GREEN, and the enable camera button's text uses it.
        assertEquals(Color.GREEN, cameraView.permissionBinding.enableCameraButton.currentTextColor)
        assertFalse(cameraView.permissionBinding.root.isShown)

        // Results count once the significant shake delay (none configured) has passed.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        val analyzer = cameraView.binding.galleroCameraView.getFrameHandler(PreviewFrameAnalyzer::class.java)!!
        // The frame is 64 × 48 with 4608 zeroed bytes, and the analyzer returns false for it.
        assertFalse(analyzer.handleFrame(Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0)))
        ShadowLooper.idleMainLooper()

        // The refusal is reported once, for the text line recognition feature.
        assertEquals(listOf(DetectionFeature.TextLineRecognition.code), reported)
        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
    }

    /** A line that failed validation changes nothing; a validated one ends the screen with the step's result. */
    @Test
    fun onlyAValidatedLineEndsTheScreenWithTheStepResult() {
        val activity = startScreen()
        val cameraView = activity.genericTextCameraView
        // The same 1 ms advance is needed here, before any result can end the screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)

        // This result has confidence 0.4 and its last argument is false, so it failed validation
        // and the activity keeps running.
        cameraView.onResult(SuccessResult(TextRecognitionResult("AB 1234", 0.4, emptyList(), false)))
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)

        // The same text, now with confidence 0.9 and marked as validated, finishes the screen.
        cameraView.onResult(SuccessResult(TextRecognitionResult("AB 1234", 0.9, emptyList(), true)))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result extra is a parcelable array with one entry. It carries the text and
        // confidence, under the step name stepFromJson.
        assertEquals(
            listOf(ValsaNoStepResult("stepFromJson", "AB 1234", 0.9)),
            shadowOf(activity).resultIntent.getParcelableArrayExtra("rtuResult")!!.toList(),
        )
    }

    /**
     * This property is declared after the methods that use it, but it is still initialized when
     * the instance is built, before any test runs.
     */
    private val reported = mutableListOf<Int>()

    private fun startScreen(): ValsaNoActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The step sets guidance text, a 2.0 zoom and an aspect ratio of 4 to 1, and leaves its
        // other settings null.
        val step = JsonValsaNoStep("Hold the line in the frame", null, null, 2.0, JsonAspectRatio(4.0, 1.0), null, null, null)
        // Only the active top bar colour is set. The inactive one falls back to the SDK's
        // resource.
        val configuration = ValsaNoJsonConfiguration(topBarButtonsActiveColor = JsonColor("#FF00FF00"), valsaNoStep = step)
        val intent = Intent(app, ValsaNoActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        val activity = Robolectric.buildActivity(ValsaNoActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** With the camera permission granted, the flash button switches the torch. */
    @Test
    fun grantedPermissionLetsTheFlashWork() {
        // The flash button is enabled because the camera permission was granted in startScreen.
        val flashButton = startScreen().genericTextCameraView.binding.flashButton
        assertTrue(flashButton.isEnabled)
        flashButton.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(flashButton.isChecked)
    }
}
