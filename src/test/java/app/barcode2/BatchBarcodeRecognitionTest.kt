/*
 * Tests the barcode detection path on synthetic camera frames. The first test initializes the SDK
 * and shows that both detectors return nothing, and that the frame processor reports a
 * FailureResult whose status is not valid. The second drives the decoding engine directly, with
 * the configuration NextGenBarcodeDetector uses, and checks that it reads the rendered EAN-13.
 * Both tests build their input with the frame helper.
 */
package app.barcode2

import android.app.Application
import android.graphics.Rect
import androidx.test.core.app.ApplicationProvider
import app.camera4.FailureResult
import app.camera4.Frame
import app.util2.ScanResult
import app.util2.toBarcodeScannerConfig
import barcode.BarcodeFormat
import barcode.BarcodeScannerAdditionalConfig
import barcode.BarcodeScannerConfig2
import barcode.ScanMode
import barcode.scanning.BarcodeDecodeRectLambda
import io.gallero.barcodescanner.BarcodeScanner
import io.gallero.barcodescanner.model.BarcodeScannerResult
import io.gallero.barcodescanner.model.BarcodeType
import io.gallero.sdk.GalleroSDKInitializer
import com.google.zxing.MultiFormatWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.EffectFactory
import status.DetectionStatusResult

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BatchBarcodeRecognitionTest {

    /** An NV21 frame whose luminance is the rendered code, chroma neutral. */
    private fun frame(text: String, w: Int, h: Int): ByteArray {
        // ZXing's BitMatrix is indexed [x, y], and true marks a dark module.
        val matrix = MultiFormatWriter().encode(text, com.google.zxing.BarcodeFormat.EAN_13, w, h)
        // NV21 holds w×h luma bytes followed by w×h/2 interleaved chroma bytes, so 320×120 gives
        // 38,400 + 19,200 = 57,600. Filling with 128 leaves the chroma neutral, and the loop below
        // overwrites only the luma part.
        val nv21 = ByteArray(w * h * 3 / 2) { 128.toByte() }
        // Dark modules become 0 and light ones 255, stored row by row at y*w + x.
        for (y in 0 until h) for (x in 0 until w) nv21[y * w + x] = if (matrix[x, y]) 0 else 255.toByte()
        return nv21
    }

    @Test
    fun refusedLicencePicksTheNoOpPath() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // As ScannerApplication does, with the app's fallback key.
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        val sapManager = EffectFactory.sapManager()
        val nv21 = frame("5901234123457", 320, 120)

        // decodeFrame takes the width before the data and the height after it, unlike decodeRegion
        // below.
        assertNull(NextGenBarcodeDetector().decodeFrame(320, nv21, 120, 0))
        assertNull(SapOnlyBarcodeDetector(sapManager).decodeRegion(nv21, 320, 120, 0, Rect(0, 0, 320, 120)))

        val processor = BarcodeFrameProcessor(NextGenBarcodeDetector())
        val results = mutableListOf<ScanResult>()
        processor.addHandler(object : SensorListenerBase {
            override fun onResult(result: ScanResult): Boolean = results.add(result)
        })
        // handleFrame returns false here, and the outcome arrives only through the registered
        // handler.
        assertFalse(processor.handleFrame(Frame(nv21, 320, 120, 0, null, null, 0, 0)))
        // single() fails unless exactly one result was delivered, and the casts require a
        // FailureResult whose error is a DetectionStatusResult.
        val failure = (results.single() as FailureResult).error as DetectionStatusResult
        // The reported status equals the one the SAP manager itself reports.
        assertEquals(sapManager.licenseStatus(), failure.status)
        assertFalse(failure.status.isValid())
    }

    @Test
    fun renderedBarcodeDecodesInTheFinderRectBehindTheCheck() {
        // The engine as NextGenBarcodeDetector configures and calls it once the check has passed.
        val config = BarcodeScannerConfig2(
            BarcodeFormat.allFormats, emptyList(), ScanMode.NextGen, false,
            BarcodeScannerAdditionalConfig(
                0, 0, 10,
                BarcodeScannerAdditionalConfig.DEFAULT_GS1_HANDLING,
                BarcodeScannerAdditionalConfig.DEFAULT_MSI_CHECKSUMS,
                false, false, true, true,
                BarcodeScannerAdditionalConfig.DEFAULT_AUSTRALIA_POST_FORMAT,
                false
            )
        )
        // toBarcodeScannerConfig turns the app's config into the engine's own config type before
        // it is set on the scanner.
        val scanner = BarcodeScanner().also { it.config = config.toBarcodeScannerConfig() }
        val nv21 = frame("5901234123457", 320, 120)

        // runDisposing runs the decode lambda over the whole 320×120 rect of the frame; the cast
        // fails if it returns anything other than a BarcodeScannerResult.
        val result = scanner.runDisposing(
            BarcodeDecodeRectLambda(scanner, Rect(0, 0, 320, 120), 0, 120, 320, nv21)
        ) as BarcodeScannerResult

        assertTrue(result.success)
        // The 13 encoded digits come back as the only detected barcode.
        assertEquals("5901234123457", result.detectedBarcodes.single().rawString)
        assertEquals(BarcodeType.EAN_13, result.detectedBarcodes.single().type)
    }
}
