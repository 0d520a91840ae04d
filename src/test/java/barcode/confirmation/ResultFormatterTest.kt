/*
 * Checks how scanned barcodes become dialog text and display text, and how ProductCodeFilter
 * splits EAN codes by whether they carry a UPC/EAN extension, using items built by one helper.
 */
package barcode.confirmation

import app.barcode2.ProductCodeFilter
import barcode.BarcodeFormat
import barcode.BarcodeItem2
import barcode.BatchScanningMetadataInfoKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ResultFormatterTest {

    /**
     * The item gets the text's bytes and eight times its length (104 for a 13-digit code), with no
     * points and no other fields set.
     */
    private fun item(text: String, format: BarcodeFormat, extension: String? = null) = BarcodeItem2(
        text, text.toByteArray(), 8 * text.length, emptyArray(), format, null, null,
        linkedMapOf<BatchScanningMetadataInfoKind, String>().apply {
            // The extension key is put only when one is given, so plain items carry an empty
            // metadata map.
            extension?.let { put(BatchScanningMetadataInfoKind.UpcEanExtension, it) }
        }
    )

    @Test
    fun dialogTextIsTheValueOrTheFormatNameAndValue() {
        val qr = item("https://example.org", BarcodeFormat.QR_CODE)
        assertEquals("https://example.org", ResultFormatter.VALUE_FORMATTER(qr))
        // The format's enum name, a colon and a space come before the value.
        assertEquals("QR_CODE: https://example.org", ResultFormatter.NAME_VALUE_FORMATTER(qr))
    }

    @Test
    fun upcEanExtensionIsShownAfterTheTextAndFiltersProductCodes() {
        val plain = item("4006381333931", BarcodeFormat.EAN_13)
        val extended = item("4006381333931", BarcodeFormat.EAN_13, "12")
        // The extension follows the text after one space.
        assertEquals("4006381333931 12", extended.displayText())

        // Variant 0 keeps product codes without an extension, the other variant only those with one.
        assertTrue(ProductCodeFilter(0).accepts(plain))
        assertFalse(ProductCodeFilter(0).accepts(extended))
        assertFalse(ProductCodeFilter(1).accepts(plain))
        assertTrue(ProductCodeFilter(1).accepts(extended))
        // Other formats always pass.
        assertTrue(ProductCodeFilter(1).accepts(item("x", BarcodeFormat.QR_CODE)))
    }
}
