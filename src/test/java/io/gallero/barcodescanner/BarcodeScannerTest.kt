/*
 * Renders barcodes with ZXing into NV21 camera frames and checks that BarcodeScanner decodes them
 * and keeps to the configured list of barcode types. Each test builds a fresh scanner, sets its
 * config before calling recognizeFrame, and reads the single detected barcode from the result.
 */
package io.gallero.barcodescanner

import android.app.Application
import barcode.scanning.CoreEngineMode
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import io.gallero.barcodescanner.model.BarcodeScannerConfig
import io.gallero.barcodescanner.model.BarcodeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeScannerTest {

    /**
     * Only the type list varies; every other argument is fixed at zero, false or
     * CoreEngineMode.NEXT, so the tests depend on the types alone.
     */
    private fun config(vararg types: BarcodeType) = BarcodeScannerConfig(
        types.toList(), CoreEngineMode.NEXT, 0, 0, 0, 0, 0, false, false, false, false, 0, false
    )

    /** An NV21 frame whose luminance is the rendered code (with a quiet zone), chroma neutral. */
    private fun frame(text: String, format: BarcodeFormat, w: Int, h: Int): ByteArray {
        // encode returns a BitMatrix of exactly w by h pixels, with the symbol scaled to fit and
        // surrounded by ZXing's default margin.
        val matrix = MultiFormatWriter().encode(text, format, w, h)
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes, so 240x240 gives
        // 86400 bytes; filling every byte with 128 leaves the chroma neutral.
        val nv21 = ByteArray(w * h * 3 / 2) { 128.toByte() }
        // Dark modules become luma 0 and light ones 255, written row by row at index y*w+x.
        for (y in 0 until h) for (x in 0 until w) nv21[y * w + x] = if (matrix[x, y]) 0 else 255.toByte()
        return nv21
    }

    @Test
    fun renderedQrCodeDecodesToItsText() {
        val scanner = BarcodeScanner().apply { config = config(BarcodeType.QR_CODE) }

        // The first argument is 0 in every call in this file.
        val result = scanner.recognizeFrame(0, frame("https://example.org/scan?id=42", BarcodeFormat.QR_CODE, 240, 240), 240, 240)

        assertTrue(result.success)
        // single() also fails the test if more than one barcode is reported.
        assertEquals("https://example.org/scan?id=42", result.detectedBarcodes.single().rawString)
        assertEquals(BarcodeType.QR_CODE, result.detectedBarcodes.single().type)
    }

    @Test
    fun formatFilterKeepsOtherSymbologiesOut() {
        val ean = frame("5901234123457", BarcodeFormat.EAN_13, 320, 120)

        val onlyQr = BarcodeScanner().apply { config = config(BarcodeType.QR_CODE) }
        // This is the same EAN-13 frame, but a scanner limited to QR codes must not report
        // success.
        assertFalse(onlyQr.recognizeFrame(0, ean, 320, 120).success)

        val eanScanner = BarcodeScanner().apply { config = config(BarcodeType.EAN_13) }
        // single() throws if the EAN scanner reports no barcode, so this line also asserts that
        // one was detected.
        val item = eanScanner.recognizeFrame(0, ean, 320, 120).detectedBarcodes.single()
        assertEquals("5901234123457", item.rawString)
        assertEquals(BarcodeType.EAN_13, item.type)
    }
}
