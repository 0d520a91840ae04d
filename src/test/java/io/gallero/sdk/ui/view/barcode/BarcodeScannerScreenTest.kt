package io.gallero.sdk.ui.view.barcode

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.content.pm.PackageManager
import android.os.SystemClock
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
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import java.util.concurrent.TimeUnit
import android.graphics.Rect
import android.graphics.Bitmap
import io.gallero.sdk.ui.configuration.json.JsonBarcodeImageGenerationType
import features.DetectionFeature
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToneGenerator
import android.app.Activity
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.camera4.SuccessResult
import app.barcode.scanning.CheckPendingResultCoroutine
import barcode.BarcodeItem2
import barcode.BarcodeScanResult
import barcode.ResultPoint
import camerabase.CameraOpenCallback
import com.quarinix.scanner.R
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration
import io.gallero.sdk.ui.configuration.json.JsonBarcodeOverlayTextFormat
import io.gallero.sdk.ui.view.barcode.configuration.json.JsonBarcodeConfirmationDialogConfiguration
import kotlinx.coroutines.runBlocking
import valsano.FrameOverlayUpdater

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
        // The finder lies below the toolbar, and the hint is shown below the finder.
        val finder = cameraView.cameraBinding.scannerView.binding.finderOverlay
        val toolbarHeight = cameraView.cameraBinding.toolbar.height
        assertTrue(toolbarHeight > 0)
        assertTrue(finder.overlayBottomPadding - (finder.overlayTopPadding - toolbarHeight) in 0..1)
        val hint = cameraView.descriptionBinding.root
        assertSame(finder, hint.parent)
        assertTrue(hint.top > 0)
        assertEquals(finder.height - finder.overlayBottomPadding, hint.top)
        assertEquals(2000L, activity.scanViewModel.delayAfterScanMs)

        val camera = cameraView.cameraBinding.scannerView.binding.galleroCameraView
        val processor = camera.getFrameHandler(BarcodeFrameProcessor::class.java) as BarcodeFrameProcessor
        // A scan pause left from before ends when the camera opens.
        processor.throttle.nextScanMillis = Long.MAX_VALUE
        openCamera(camera)
        assertFalse(processor.handleFrame(Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0)))
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(DetectionFeature.Barcode.code), reported)
        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
    }

    /** The device opens the camera: the view's open callback runs. */
    private fun openCamera(camera: GalleroCameraXView) {
        val field = GalleroCameraXView::class.java.getDeclaredField("cameraOpenCallback").apply { isAccessible = true }
        (field.get(camera) as CameraOpenCallback).onCameraOpened()
    }

    private fun start(configuration: BarcodeScannerJsonConfiguration): BarcodeScannerActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(app, BarcodeScannerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        return Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).setup().get()
    }

    private fun barcode(text: String) = BarcodeItem2(
        text, text.toByteArray(), 0, arrayOf(ResultPoint(20f, 30f), ResultPoint(60f, 30f), ResultPoint(60f, 70f)),
        BarcodeFormat.QR_CODE, null, null, emptyMap()
    )

    /**
     * With confirmation on, a found barcode (past the licence check) shows the confirmation
     * dialog; its confirm returns the barcode with the success beep.
     */
    @Test
    fun confirmedBarcodeIsReturnedWithABeep() {
        val activity = start(
            BarcodeScannerJsonConfiguration(
                confirmationDialogConfiguration = JsonBarcodeConfirmationDialogConfiguration(resultWithConfirmationEnabled = true)
            )
        )
        runBlocking { activity.scanViewModel.handleScanResult(BarcodeScanResult(listOf(barcode("ticket-42")))) }
        ShadowLooper.idleMainLooper()

        val dialog = activity.supportFragmentManager.findFragmentByTag("BarcodeConfirmationDialog") as DialogFragment
        val shown = dialog.requireDialog()
        assertEquals("QR_CODE: ticket-42", shown.findViewById<TextView>(R.id.bcs_barcode_result_text)!!.text.toString())
        assertFalse(activity.isFinishing)
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty())

        shown.findViewById<Button>(R.id.bcs_barcode_result_confirm_button)!!.performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent.getParcelableExtra<BarcodeScanResult>("rtuResult")!!
        assertEquals("ticket-42", result.barcodeItems.single().text)
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
    }

    /**
     * With the selection overlay on, a found barcode's corners reach the polygon overlay, placed
     * in the camera frame by its finder rect, with a label in the configured text format; a tap on
     * its outline returns that barcode.
     */
    @Test
    fun foundBarcodeIsOutlinedAndSelectedByATap() {
        val activity = start(
            BarcodeScannerJsonConfiguration(
                overlayConfiguration = JsonSelectionOverlayConfiguration(true, false, JsonBarcodeOverlayTextFormat.CODE, null, null, null, null, null, null)
            )
        )
        val binding = activity.barcodeCameraView.cameraBinding.scannerView.binding
        val overlay = binding.barcodesPolygonView
        assertEquals(View.VISIBLE, overlay.visibility)

        val frameHandler = binding.galleroCameraView.getFrameHandler(FrameOverlayUpdater::class.java)!!
        frameHandler.runIfEnabled { frameHandler.handleFrame(Frame(ByteArray(0), 640, 480, 0, Rect(100, 50, 540, 430), null, 0, 0)) }
        overlay.getBarcodesResultHandler().onResult(SuccessResult(BarcodeScanResult(listOf(barcode("shelf-7")))))
        ShadowLooper.idleMainLooper()

        val polygon = overlay.polygons.single()
        assertEquals("shelf-7", polygon.barcodeItem.text)
        assertEquals(listOf(PointF(120f / 640, 80f / 480), PointF(160f / 640, 80f / 480), PointF(160f / 640, 120f / 480)), polygon.points)
        assertTrue(polygon.dirty)
        assertEquals("shelf-7", (polygon.view as Button).text.toString())

        // A tap on the outline selects that barcode as the screen's result.
        val bounds = RectF().also { polygon.polygonPath.computeBounds(it, true) }
        overlay.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0))
        ShadowLooper.idleMainLooper()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent.getParcelableExtra<BarcodeScanResult>("rtuResult")!!
        assertEquals("shelf-7", result.barcodeItems.single().text)
    }

    /**
     * Once the camera opens, a configured flash is switched on (its button switches it off); with an auto-cancel timeout, the
     * screen ends cancelled, flagged as timed out, once that many seconds have passed.
     */
    @Test
    fun openedCameraTurnsTheFlashOnAndAutoCancelEndsTheScreenAfterItsTimeout() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val activity = start(BarcodeScannerJsonConfiguration(autoCancelTimeout = 2, flashEnabled = true))
        assertFalse(activity.barcodeCameraView.cameraBinding.frameLayout.isChecked)
        openCamera(activity.barcodeCameraView.cameraBinding.scannerView.binding.galleroCameraView)
        val flashButton = activity.barcodeCameraView.cameraBinding.frameLayout
        assertTrue(flashButton.isChecked)
        // The flash button switches it off again.
        flashButton.performClick()
        assertFalse(flashButton.isChecked)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(activity.isFinishing)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false))
    }

    /**
     * With an initial scan delay, results found in the first seconds after the camera opens are
     * dropped; later ones are handled.
     */
    @Test
    fun resultsWaitForTheInitialScanDelay() {
        val activity = start(BarcodeScannerJsonConfiguration(initialScanDelay = 1.0))
        ShadowLooper.idleMainLooper()
        val cameraView = activity.barcodeCameraView
        // The SDK's classes (instrumented) read Robolectric's clock, the app's the real one: line
        // them up.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        openCamera(cameraView.cameraBinding.scannerView.binding.galleroCameraView)
        val found = SuccessResult(BarcodeScanResult(listOf(barcode("gate-3"))))
        runBlocking { CheckPendingResultCoroutine(activity.scanViewModel, found).run() }
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)

        Thread.sleep(1100)
        runBlocking { CheckPendingResultCoroutine(activity.scanViewModel, found).run() }
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertEquals("gate-3", shadowOf(activity).resultIntent.getParcelableExtra<BarcodeScanResult>("rtuResult")!!.barcodeItems.single().text)
    }

    /**
     * The configured extension filter reaches the camera's frame processor, and a found barcode
     * pauses detection while its result is handled.
     */
    @Test
    fun frameProcessorFollowsTheFilterAndPausesOnAFoundBarcode() {
        val activity = start(BarcodeScannerJsonConfiguration(barcodesExtensionFilter = JsonBarcodesExtensionFilter.ONLY_WITH_EXTENSIONS))
        ShadowLooper.idleMainLooper()
        val processor = activity.barcodeCameraView.cameraBinding.scannerView.binding.galleroCameraView
            .getFrameHandler(BarcodeFrameProcessor::class.java) as BarcodeFrameProcessor
        val ean = BarcodeItem2("5901234123457", "5901234123457".toByteArray(), 0, emptyArray(), BarcodeFormat.EAN_13, null, null, emptyMap())
        assertFalse(processor.filter!!.accepts(ean))
        assertTrue(processor.isEnabled())

        runBlocking { activity.scanViewModel.handleScanResult(BarcodeScanResult(listOf(barcode("ticket-7")))) }
        ShadowLooper.idleMainLooper()
        assertFalse(processor.isEnabled())
    }

    /**
     * With the video frame image mode, the scanner's settings keep the frame a barcode is found
     * in, and the result names the saved copy of that frame.
     */
    @Test
    fun videoFrameModeReturnsThePreviewFrame() {
        val activity = start(BarcodeScannerJsonConfiguration(barcodeImageGenerationType = JsonBarcodeImageGenerationType.VIDEO_FRAME))
        assertTrue(activity.scanViewModel.scannerConfig.saveCameraPreviewFrame)

        val frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        runBlocking { activity.scanViewModel.handleScanResult(BarcodeScanResult(listOf(barcode("crate-5")), 0L, frame)) }
        repeat(50) { if (!activity.isFinishing) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }

        assertTrue(activity.isFinishing)
        val path = shadowOf(activity).resultIntent.getStringExtra("scannedBarcodePreviewFramePath")!!
        assertTrue(java.io.File(path).isFile)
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
