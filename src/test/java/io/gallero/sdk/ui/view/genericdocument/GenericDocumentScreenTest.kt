/*
 * Robolectric tests for the generic document recognizer screen. The shared startScreen helper
 * initializes the SDK with a licence error handler that records feature codes, grants the camera
 * permission and starts the activity with a submit button title. Each test then drives the screen
 * through its camera view: the registered preview analyzer, a recognition result passed to
 * onResult, or the flash toggle. The main looper is idled after each step before the activity's
 * state, result code and result intent are checked.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.camera4.Frame
import app.camera4.SuccessResult
import app.genericdocument.ui.ScanState
import app.tallavan.GenericDocumentPreviewAnalyzer
import features.DetectionFeature
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentScanResult
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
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
class GenericDocumentScreenTest {
    /**
     * JUnit creates a new test instance for each test, so this context and the list below are
     * fresh for every test.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Receives the feature code from every licence error the handler reports during a test.
     */
    private val reported = mutableListOf<Int>()

    /**
     * The SDK must be initialized and the permission granted before the activity is built, because
     * the screen checks both as it starts.
     */
    private fun startScreen(): GenericDocumentRecognizerActivity {
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val configuration = GenericDocumentRecognizerJsonConfiguration(submitButtonTitle = "Use the document")
        val intent = Intent(app, GenericDocumentRecognizerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        val activity = Robolectric.buildActivity(GenericDocumentRecognizerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * The generic document screen starts with its configuration and shows its camera and field
     * list; a frame behind the refused licence ends the screen with the camera error result.
     */
    @Test
    fun screenShowsItsCameraAndEndsOnAFrameBehindTheRefusedLicence() {
        val activity = startScreen()

        assertTrue(activity.cameraView.isAttachedToWindow)
        // The configured submit title appears on the field list's button, which shows that the
        // nested configuration was applied.
        assertEquals("Use the document", activity.fieldListView.binding.submitButton.text.toString())
        assertFalse(activity.cameraView.permissionBinding.root.isShown)

        val analyzer = activity.cameraView.binding.galleroCameraView.getFrameHandler(GenericDocumentPreviewAnalyzer::class.java)!!
        // A 64 × 48 frame of 4608 zeroed bytes; the analyzer returns false for it.
        assertFalse(analyzer.handleFrame(Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0)))
        ShadowLooper.idleMainLooper()

        // The refusal is reported once, under the id card scanning feature code.
        assertEquals(listOf(DetectionFeature.IdCardScanning.code), reported)
        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
    }

    /**
     * A recognized passport (a one-sided set) completes the scan; its fields reach the list and
     * submitting ends the screen with the id under which the document is stored.
     */
    @Test
    fun recognizedPassportIsSubmittedAsTheResult() {
        val activity = startScreen()
        // The passport is built with no fields and a confidence of 0.95.
        val passport = GenericDocument(RootDocumentType.DePassport.type, emptyList(), emptyList(), 0.95f, 1f, null, null)

        // Passes the result straight to the camera view, as if it came from a frame.
        activity.cameraView.onResult(SuccessResult(GenericDocumentScanResult(GenericDocumentScanResult.RecognitionStatus.Success, passport)))
        ShadowLooper.idleMainLooper()

        val session = activity.cameraView.cameraViewModel.scanningSession
        // A one-sided document takes the scanning session straight to ALL_DONE after a single
        // result.
        assertEquals(ScanState.ALL_DONE, session.state.value.step)
        val submit = activity.fieldListView.binding.submitButton
        assertTrue(submit.isEnabled)
        submit.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result is a serializable list of ids, with one entry for the one stored document.
        val ids = shadowOf(activity).resultIntent.getSerializableExtra("rtuResult") as ArrayList<*>
        assertEquals(1, ids.size)
    }

    /** With the camera permission granted, the flash button switches the torch. */
    @Test
    fun grantedPermissionLetsTheFlashWork() {
        // The flash toggle is enabled only because the permission was granted in startScreen.
        val flashButton = startScreen().cameraView.binding.flashToggleContainer
        assertTrue(flashButton.isEnabled)
        flashButton.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(flashButton.isChecked)
    }
}
