/*
 * Runs the SDK's health insurance card scanner activity under Robolectric and checks what the
 * screen does. It applies the JSON configuration passed in the intent, hands frames to its
 * EhicFrameProcessor, finishes with a result once a card is recognized, and lets the flash be
 * switched. Each test initializes the SDK, grants the camera permission, starts the activity with
 * setup() and idles the main looper so that work posted during start has run. Frames and results
 * reach the UI through the main thread, so each delivery is followed by another idle before the
 * assertions.
 */
package app.bramedex

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.content.pm.PackageManager
import camerabase.CameraOpenCallback
import io.gallero.sdk.ui.camera.GalleroCameraXView
import androidx.test.core.app.ApplicationProvider
import android.app.Activity
import app.camera4.Frame
import app.camera4.SuccessResult
import io.gallero.ehicscanner.model.EhicDetectionStatus
import io.gallero.ehicscanner.model.EhicRecognitionResult
import app.normedor.EhicFrameProcessor
import features.DetectionFeature
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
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
class HealthCardScreenTest {

    /**
     * The health insurance card screen starts with its configuration and shows its camera; a
     * frame behind the refused licence shows the configured failure text and ends the screen
     * with the camera error result.
     */
    @Test
    fun screenShowsItsCameraAndEndsOnAFrameBehindTheRefusedLicence() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val reported = mutableListOf<Int>()
        // The error handler records the feature code of each licence error, which is how the test
        // sees that the frame was reported for EHIC recognition.
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)
        // The permission is granted before the activity starts, which keeps the permission view
        // hidden, as asserted below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val configuration = HealthInsuranceCardScannerJsonConfiguration(
            finderTextHint = "Hold the card in the frame",
            detectionStatusFailedValidationText = "Card not valid",
        )
        // The activity reads the configuration as a parcelable inside a bundle, with both stored
        // under "CUSTOM_CONFIGURATION".
        val intent = Intent(app, HealthInsuranceCardScannerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        val activity = Robolectric.buildActivity(HealthInsuranceCardScannerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        val cameraView = activity.fragmentBinding.cameraView
        assertTrue(cameraView.isAttachedToWindow)
        assertEquals("Hold the card in the frame", cameraView.descriptionBinding.finderHint.text.toString())
        assertFalse(cameraView.permissionBinding.root.isShown)

        // The camera view hands each frame to the processor it registered with its camera.
        val processor = cameraView.cameraBinding.galleroCameraView.getFrameHandler(EhicFrameProcessor::class.java)!!
        // A 64×48 NV21 frame needs 64*48*3/2 = 4,608 bytes. All zeros is enough, because only the
        // licence outcome is checked, and handleFrame returns false.
        assertFalse(processor.handleFrame(Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0)))
        // Idling lets the failure that was posted to the main thread update the status text and
        // finish the activity.
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(DetectionFeature.EHICRecognition.code), reported)
        assertEquals("Card not valid", cameraView.descriptionBinding.statusTextView.text.toString())
        assertTrue(activity.isFinishing)
        // The screen ends with result code 501 rather than RESULT_OK.
        assertEquals(501, shadowOf(activity).resultCode)
    }

    /** A card read in full ends the screen with it as the result. */
    @Test
    fun aRecognizedCardEndsTheScreenWithIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(HealthInsuranceCardScannerActivity::class.java, Intent(app, HealthInsuranceCardScannerActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()

        // A result with no fields but a SUCCESS status is enough for the screen to accept it.
        val card = EhicRecognitionResult(emptyList(), EhicDetectionStatus.SUCCESS)
        // Calls the camera view's result callback directly, so the result skips frame processing
        // and its licence check.
        activity.fragmentBinding.cameraView.onResult(SuccessResult(card))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The card comes back in the result intent under "rtuResult", and it must equal the
        // original after parcelling.
        assertEquals(card, shadowOf(activity).resultIntent.getParcelableExtra<EhicRecognitionResult>("rtuResult"))
    }

    /**
     * With the camera permission granted, the flash control works: a configured flash is
     * switched on once the camera opens, and the flash button switches it off.
     */
    @Test
    fun grantedPermissionLetsTheFlashWork() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Declaring the flash feature is what lets the flash toggle become enabled, as asserted
        // below.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val configuration = HealthInsuranceCardScannerJsonConfiguration(flashEnabled = true)
        val intent = Intent(app, HealthInsuranceCardScannerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        val activity = Robolectric.buildActivity(HealthInsuranceCardScannerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        val cameraView = activity.fragmentBinding.cameraView
        val flashButton = cameraView.cameraBinding.flashToggleContainer
        assertTrue(flashButton.isEnabled)
        // Reflection reaches the view's private cameraOpenCallback and calls onCameraOpened, which
        // is when the configured flash is switched on.
        val camera = cameraView.cameraBinding.galleroCameraView
        (GalleroCameraXView::class.java.getDeclaredField("cameraOpenCallback").apply { isAccessible = true }
            .get(camera) as CameraOpenCallback).onCameraOpened()
        assertTrue(flashButton.isChecked)

        // Clicking the toggle switches the flash off, and the idle lets that change reach the
        // button's checked state.
        flashButton.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(flashButton.isChecked)
    }
}
