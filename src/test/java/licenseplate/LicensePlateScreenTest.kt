/*
 * Exercises the licence plate scanner activity under Robolectric in three tests. The first checks
 * that a refused licence is reported through the camera view's frame analyzer once the configured
 * shake delay has passed. The second checks that a found plate confirmed in its dialog ends the
 * screen with that plate. The third checks that the camera closes while the confirmation is shown
 * and reopens after a retry. Each test initializes the SDK, grants the camera permission and
 * passes a LicensePlateScannerJsonConfiguration inside a Bundle stored under the same key as the
 * extra. The last test also registers a back camera with the camera manager so CameraX can open
 * it, and it polls the camera state against a deadline.
 */
package licenseplate

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.camera4.Frame
import features.DetectionFeature
import generictext.PreviewFrameAnalyzer
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerJsonConfiguration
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
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.util.Size
import android.widget.Button
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import app.camera4.SuccessResult
import app.licenseplate.LicensePlateScanResult
import app.licenseplate2.LicensePlateConfirmationDialogFragment
import com.quarinix.scanner.R
import io.gallero.sdk.ui.camera.GalleroCameraXView
import licenseplatescanner.ResultState
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicensePlateScreenTest {

    /**
     * The licence plate screen starts with its configuration and shows its camera; results wait
     * out the significant shake delay, and then a frame behind the refused licence ends the screen
     * with the camera error result.
     */
    @Test
    fun screenShowsItsCameraAndEndsOnAFrameBehindTheRefusedLicence() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Local here, so only the feature codes reported while this test runs are collected.
        val reported = mutableListOf<Int>()
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The 500 ms shake delay is the window checked below: a frame handled at once is dropped,
        // and one handled after 1 s of idled looper time is not.
        val configuration = LicensePlateScannerJsonConfiguration(
            finderTextHint = "Hold the plate in the frame",
            significantShakeDelay = 500,
        )
        val intent = Intent(app, LicensePlateScannerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        val activity = Robolectric.buildActivity(LicensePlateScannerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        val cameraView = activity.licensePlateCameraView
        assertTrue(cameraView.isAttachedToWindow)
        assertEquals("Hold the plate in the frame", cameraView.descriptionBinding.finderHint.text.toString())
        assertEquals(View.GONE, cameraView.permissionBinding.root.visibility)

        // The camera view hands each frame to the analyzer it registered with its camera.
        val analyzer = cameraView.binding.galleroCameraView.findModule(PreviewFrameAnalyzer::class.java)!!
        // The same 4608-byte, 64 × 48 frame is reused for both calls.
        val frame = Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0)

        // Within the shake delay the result is dropped.
        assertFalse(analyzer.handleFrame(frame))
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)

        // Advances the main looper clock by 1 s, past the 500 ms delay, so the next frame's result
        // counts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(analyzer.handleFrame(frame))
        ShadowLooper.idleMainLooper()

        // Both lists are reduced with distinct() because the handler may be called more than once
        // for the same feature. The check is only that licence plate scanning is the one feature
        // reported.
        assertEquals(listOf(DetectionFeature.FeatureLicensePlateScanning.code).distinct(), reported.distinct())
        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
    }

    /** A found plate, confirmed in its dialog, ends the screen with it as the result. */
    @Test
    fun aConfirmedPlateEndsTheScreenWithIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The configuration sets a shake delay of 0, so after the one-second idle below a result
        // is accepted at once.
        val intent = Intent(app, LicensePlateScannerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", LicensePlateScannerJsonConfiguration(significantShakeDelay = 0)) })
        val activity = Robolectric.buildActivity(LicensePlateScannerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // Hands a success result straight to the camera view without frame analysis. The plate
        // text "B AB 123" is what the result intent must carry after confirmation.
        activity.licensePlateCameraView.onResult(SuccessResult(LicensePlateScanResult("D", "B AB 123", "B AB 123", 0.9, true, null)))
        ShadowLooper.idleMainLooper()
        // The cast fails the test unless the fragment under this tag is the confirmation dialog
        // fragment.
        val dialog = activity.supportFragmentManager.findFragmentByTag("LicensePlateConfirmation") as LicensePlateConfirmationDialogFragment
        // dialog!! needs the fragment's dialog to exist already, which the idle above provides.
        dialog.dialog!!.findViewById<Button>(R.id.confirmButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("B AB 123", shadowOf(activity).resultIntent.getParcelableExtra<rtu.RtuResult>("rtuResult")!!.licensePlate)
    }

    /**
     * While a found plate waits for its confirmation, the camera's preview is stopped; a retry
     * removes the confirmation and the preview runs again.
     */
    @Test
    fun previewPausesWhileThePlateIsConfirmed() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Builds characteristics for one back-facing camera with sensor orientation 90 and the
        // LIMITED hardware level, offering 640 × 480 for three output formats, so that CameraX
        // finds a camera it can bind.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
                listOf(0x21, ImageFormat.YUV_420_888, ImageFormat.PRIVATE).forEach { addOutputSize(it, Size(640, 480)) }
            }.build())
        }
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        // Shuts down any ProcessCameraProvider already running in this process; runCatching lets
        // the test go on when there is none or the shutdown fails.
        runCatching { ProcessCameraProvider.getInstance(app).get(5, TimeUnit.SECONDS).shutdownAsync().get(5, TimeUnit.SECONDS) }
        val intent = Intent(app, LicensePlateScannerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", LicensePlateScannerJsonConfiguration(significantShakeDelay = 0)) })
        val activity = Robolectric.buildActivity(LicensePlateScannerActivity::class.java, intent).setup().get()
        val cameraView = activity.licensePlateCameraView
        val camera = cameraView.binding.galleroCameraView.galleroCameraView as GalleroCameraXView
        // Polls until the camera reaches the expected state or 10 s of wall time have passed. It
        // then returns whatever state the camera has, so a failed assertion shows the actual
        // value. Each turn advances the main looper by 100 ms of simulated time and sleeps 10 ms
        // of real time so that CameraX's background threads can make progress.
        fun cameraState(expected: CameraState.Type): CameraState.Type? {
            val deadline = System.currentTimeMillis() + 10_000
            while (camera.camera?.cameraInfo?.cameraState?.value?.type != expected && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
            return camera.camera?.cameraInfo?.cameraState?.value?.type
        }
        try {
            assertEquals(CameraState.Type.OPEN, cameraState(CameraState.Type.OPEN))

            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            cameraView.onResult(SuccessResult(LicensePlateScanResult("D", "B AB 123", "B AB 123", 0.9, true, null)))
            ShadowLooper.idleMainLooper()
            val dialog = activity.supportFragmentManager.findFragmentByTag("LicensePlateConfirmation") as LicensePlateConfirmationDialogFragment
            // While the dialog is up the hint state reads SHOWN, and the camera must reach CLOSED.
            assertEquals(ResultState.SHOWN, cameraView.viewModel.hintState.value)
            assertEquals(CameraState.Type.CLOSED, cameraState(CameraState.Type.CLOSED))

            // Retry removes the confirmation; the hint state must go back to NOT_SHOWN and the
            // camera must reopen.
            dialog.dialog!!.findViewById<Button>(R.id.retryButton)!!.performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(ResultState.NOT_SHOWN, cameraView.viewModel.hintState.value)
            assertEquals(CameraState.Type.OPEN, cameraState(CameraState.Type.OPEN))
        } finally {
            // Runs even when an assertion fails, so no camera provider stays running after this
            // test.
            ProcessCameraProvider.getInstance(app).get().shutdownAsync().get(5, TimeUnit.SECONDS)
        }
    }
}
