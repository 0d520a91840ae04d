/*
 * Narrows EAN_13, EAN_8, UPC_A and UPC_E results and passes every other format. Variant 0 keeps a
 * product code only when text equals displayText(); any other variant requires UpcEanExtension
 * metadata.
 */
package app.barcode2

import barcode.BarcodeFormat
import barcode.BarcodeItem2
import barcode.BatchScanningMetadataInfoKind as BatchKind

internal class ProductCodeFilter(private val variant: Int) : BarcodeFilter() {

    override fun accepts(barcode: BarcodeItem2): Boolean {
        val format = barcode.format
        if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.EAN_8 ||
            format == BarcodeFormat.UPC_A || format == BarcodeFormat.UPC_E
        ) {
            when (variant) {
                0 -> return barcode.text == barcode.displayText()
                else -> return barcode.metadata.containsKey(BatchKind.UpcEanExtension)
            }
        }
        return true
    }
}
