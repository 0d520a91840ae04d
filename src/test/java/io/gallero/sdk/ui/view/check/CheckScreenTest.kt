/*
 * Robolectric tests for the check recognizer screen. Each test initializes the SDK with a licence
 * key, grants the camera permission and starts the activity, sometimes with a configuration nested
 * in the intent. The test then drives the screen through its camera view: the registered frame
 * processor, a result callback, the picture callbacks or the flash button. After each step the
 * main looper is idled so that posted work runs before the assertions. Picture handling is awaited
 * by polling with a 10 second limit, and outcomes are read from the activity's finishing state,
 * its result code and its result intent.
 */
package io.gallero.sdk.ui.view.check

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.camera4.Frame
import app.camera4.SuccessResult
import cameraview.CheckResultCallback
import check.CheckFrameProcessor
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.genericdocument.entity.GenericDocument
import java.io.ByteArrayOutputStream
import recognition.RecognitionResult
import result.ResultWrapper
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

/**
 * The application class is overridden with a plain Application, so the SDK is set up only by the
 * explicit initializer call at the start of each test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckScreenTest {

    /**
     * The check screen starts with its configuration and shows its camera; a frame behind the
     * refused licence ends the screen with the camera error result.
     */
    @Test
    fun screenShowsItsCameraAndEndsOnAFrameBehindTheRefusedLicence() {
        // The test takes the application context so that it can both initialize the SDK and grant
        // permissions on the same object.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Collects the feature code handed to the licence error handler, so the test can check
        // which feature the refusal was reported for.
        val reported = mutableListOf<Int>()
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)
        // Granting the camera permission before the activity starts keeps the permission panel
        // hidden, which the assertion below relies on.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Only the explanation text is configured, so the assertion below can tell it apart from
        // any default text.
        val configuration = CheckRecognizerJsonConfiguration(enableCameraExplanationText = "Allow the camera to scan checks")
        // The screen reads a Bundle stored under CUSTOM_CONFIGURATION, and that Bundle holds the
        // parcelable configuration under the same key.
        val intent = Intent(app, CheckRecognizerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        // setup() drives the activity through create, start, resume and visible, so the camera
        // view is attached before the asserts.
        val activity = Robolectric.buildActivity(CheckRecognizerActivity::class.java, intent).setup().get()
        // Runs work the activity posted to the main looper during start-up.
        ShadowLooper.idleMainLooper()

        val cameraView = activity.binding.checkCameraView
        assertTrue(cameraView.isAttachedToWindow)
        assertEquals("Allow the camera to scan checks", cameraView.permissionBinding.enableCameraExplanation.text.toString())
        // The permission panel is not shown because the permission was granted before the activity
        // started.
        assertFalse(cameraView.permissionBinding.root.isShown)

        // The camera view hands each frame to the processor it registered with its camera.
        val processor = cameraView.binding.galleroCameraView.getFrameHandler(CheckFrameProcessor::class.java)!!
        // The frame is 64 × 48 × 3 / 2 = 4608 bytes, the size of a 4:2:0 frame at that resolution.
        // The processor returns false for it, and handling it is what triggers the licence check.
        assertFalse(processor.handleFrame(Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0)))
        // The refusal's outcome (the handler call and the finish) only takes effect once the main
        // looper runs its posted work.
        ShadowLooper.idleMainLooper()

        // The handler fired exactly once, for the check feature, and for no other feature.
        assertEquals(listOf(DetectionFeature.Check.code), reported)
        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
    }

    /**
     * With auto-snap on (the default), a recognized check is kept until the snapped picture
     * arrives; the check cut out of the picture is stored and returned as the result.
     */
    @Test
    fun aRecognizedCheckIsSnappedAndReturnedAsTheResult() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(CheckRecognizerActivity::class.java, Intent(app, CheckRecognizerActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        val cameraView = activity.binding.checkCameraView
        val check = GenericDocument(GenericDocument.Type("USACheck", "USACheck", "USACheck"), emptyList(), emptyList(), 0.9f, 1f, null, null)

        // Feeds a successful recognition straight into the camera view's result callback, without
        // any camera frame.
        CheckResultCallback(cameraView, 0).onResult(SuccessResult(RecognitionResult(CheckRecognizerStatus.SUCCESS, check, null)))
        ShadowLooper.idleMainLooper()
        // With auto-snap, the recognized check alone does not finish the screen.
        assertFalse(activity.isFinishing)

        // A white check on a dark table, as the camera's JPEG.
        val pixels = IntArray(200 * 200) { i -> if (i % 200 in 20 until 180 && i / 200 in 60 until 140) Color.WHITE else Color.rgb(40, 40, 40) }
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, 200, 0, 0, 200, 200) }
        // Encodes the bitmap as a JPEG at quality 100, the form in which the camera's picture
        // callbacks receive it.
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
        // Delivers the picture to every registered picture callback, as the camera would after a
        // snap.
        cameraView.binding.galleroCameraView.pictureCallbacks.forEach { it.onPictureTaken(jpeg, 0) }
        // The picture is handled asynchronously. The loop idles the main looper every 20 ms until
        // the activity finishes, and gives up after 10 s so that a stall fails the assertions
        // instead of hanging the run.
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result intent carries a ResultWrapper under rtuResult, and its clazz names the type
        // of the wrapped result.
        val result = shadowOf(activity).resultIntent.getParcelableExtra<ResultWrapper>("rtuResult")!!
        assertEquals(RecognitionResult::class.java, result.clazz)
    }

    /**
     * Without high-resolution capture there is no auto-snap: a check recognized in a preview
     * frame is the result, so the recognizer is asked for the check's image with it.
     */
    @Test
    fun withoutHighResolutionCaptureTheFramesAreReadWithTheCheckImage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Turning off high-resolution capture is the only configuration change, so any difference
        // in the frame handler comes from it alone.
        val configuration = CheckRecognizerJsonConfiguration(captureHighResolutionImage = false)
        val intent = Intent(app, CheckRecognizerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        val activity = Robolectric.buildActivity(CheckRecognizerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        val cameraView = activity.binding.checkCameraView
        // The frame handler is already set to expect the check image, and the check controller
        // stays inactive, because no snap follows a recognition.
        assertTrue(cameraView.frameHandler.checkPending)
        assertFalse(cameraView.checkController!!.active)
    }

    /** During ordinary scanning (no picture processing), a tap on the flash button checks it. */
    @Test
    fun flashButtonSwitchesOnWhileScanning() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(CheckRecognizerActivity::class.java, Intent(app, CheckRecognizerActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        val flashButton = activity.binding.checkCameraView.binding.flashButton

        // performClick returns true only when a click listener is attached, so this also checks
        // that the button is wired up.
        assertTrue(flashButton.performClick())
        ShadowLooper.idleMainLooper()

        assertTrue(flashButton.isChecked)
    }

    /**
     * A picture that arrives before any check was recognized sends no result; scanning goes on,
     * with the progress bar hidden and the camera enabled again.
     */
    @Test
    fun aPictureBeforeAnyRecognizedCheckLetsScanningGoOn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(CheckRecognizerActivity::class.java, Intent(app, CheckRecognizerActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        val cameraView = activity.binding.checkCameraView

        // A uniformly dark grey picture has no check in it, and no recognition came before it.
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
        cameraView.binding.galleroCameraView.pictureCallbacks.forEach { it.onPictureTaken(jpeg, 0) }
        val progressBar = cameraView.binding.progressBar
        val deadline = System.currentTimeMillis() + 10_000
        // The loop waits for both conditions: the progress bar has gone and the camera is enabled
        // again. Polling stops after 10 s.
        while ((progressBar.visibility != View.GONE || !cameraView.binding.galleroCameraView.isEnabled) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(View.GONE, progressBar.visibility)
        assertTrue(cameraView.binding.galleroCameraView.isEnabled)
        // No result was sent, so the activity is still running.
        assertFalse(activity.isFinishing)
    }
}
