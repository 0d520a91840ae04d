package licenseplate

import android.Manifest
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
        val reported = mutableListOf<Int>()
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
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
        val frame = Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0)

        // Within the shake delay the result is dropped.
        assertFalse(analyzer.handleFrame(frame))
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(analyzer.handleFrame(frame))
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(DetectionFeature.FeatureLicensePlateScanning.code).distinct(), reported.distinct())
        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
    }
}
