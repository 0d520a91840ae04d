package io.gallero.sdk.ui.view.barcode

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.barcode2.BarcodeFrameProcessor
import app.camera4.Frame
import features.DetectionFeature
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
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
class BarcodeScannerScreenTest {

    /**
     * The barcode screen starts with its configuration and registers the barcode frame processor
     * with its camera; a frame behind the refused licence ends the screen with the camera error
     * result.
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
        val configuration = BarcodeScannerJsonConfiguration(finderTextHint = "Point at a barcode", delayAfterScan = 2.0)
        val intent = Intent(app, BarcodeScannerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        val cameraView = activity.barcodeCameraView
        assertTrue(cameraView.isAttachedToWindow)
        assertEquals("Point at a barcode", cameraView.descriptionBinding.hintText.text.toString())
        assertEquals(2000L, activity.scanViewModel.delayAfterScanMs)

        val processor = cameraView.cameraBinding.scannerView.binding.galleroCameraView
            .getFrameHandler(BarcodeFrameProcessor::class.java)!!
        assertFalse(processor.handleFrame(Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0)))
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(DetectionFeature.Barcode.code), reported)
        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
    }
}
