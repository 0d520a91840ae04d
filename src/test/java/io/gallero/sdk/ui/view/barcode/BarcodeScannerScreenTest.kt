package io.gallero.sdk.ui.view.barcode

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.barcode2.BarcodeFrameProcessor
import app.camera4.Frame
import app.util2.toBarcodeScannerConfig
import barcode.BarcodeFormat
import barcode.scanning.BarcodeDecodeRectLambda
import com.google.zxing.MultiFormatWriter
import io.gallero.barcodescanner.BarcodeScanner
import io.gallero.barcodescanner.model.BarcodeScannerResult
import io.gallero.barcodescanner.model.BarcodeType
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import android.graphics.Rect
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

    /** An NV21 frame whose luminance is the ZXing-rendered code, chroma neutral. */
    private fun frame(text: String, format: com.google.zxing.BarcodeFormat, w: Int, h: Int): ByteArray {
        val matrix = MultiFormatWriter().encode(text, format, w, h)
        val nv21 = ByteArray(w * h * 3 / 2) { 128.toByte() }
        for (y in 0 until h) for (x in 0 until w) nv21[y * w + x] = if (matrix[x, y]) 0 else 255.toByte()
        return nv21
    }

    /**
     * A screen configured for QR codes hands that format on to the scanner's settings: the engine,
     * set up from them as NextGenBarcodeDetector sets it up once the (refused) licence check has
     * passed, decodes a rendered QR code and ignores a rendered EAN-13.
     */
    @Test
    fun configuredFormatReachesTheScanner() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val configuration = BarcodeScannerJsonConfiguration(barcodeFormats = listOf(JsonBarcodeFormat.QR_CODE))
        val intent = Intent(app, BarcodeScannerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).setup().get()

        val settings = activity.scanViewModel.scannerConfig
        assertEquals(listOf(BarcodeFormat.QR_CODE), settings.barcodeFormats)
        val scanner = BarcodeScanner().also { it.config = settings.toBarcodeScannerConfig() }
        fun decode(nv21: ByteArray, w: Int, h: Int) =
            scanner.runDisposing(BarcodeDecodeRectLambda(scanner, Rect(0, 0, w, h), 0, h, w, nv21)) as BarcodeScannerResult

        val qr = decode(frame("batch-7", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200), 200, 200)
        assertEquals(BarcodeType.QR_CODE, qr.detectedBarcodes.single().type)
        assertEquals("batch-7", qr.detectedBarcodes.single().rawString)
        val ean = decode(frame("5901234123457", com.google.zxing.BarcodeFormat.EAN_13, 320, 120), 320, 120)
        assertFalse(ean.success)
        assertTrue(ean.detectedBarcodes.isEmpty())
    }
}
