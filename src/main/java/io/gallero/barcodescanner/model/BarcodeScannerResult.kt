/*
 * Holds one scan's outcome: the found barcodes plus a success flag.
 */
package io.gallero.barcodescanner.model

data class BarcodeScannerResult(
    val detectedBarcodes: List<BarcodeItem>,
    val success: Boolean
)
