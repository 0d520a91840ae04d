package support

import barcode.BarcodeItem2

/**
 * Whether the list holds the barcode: the same format, raw bytes and metadata, as the batch view
 * model tells a listed barcode from a new one.
 */
fun containsBarcode(barcodes: List<BarcodeItem2>, barcode: BarcodeItem2): Boolean =
    barcodes.any { it.format == barcode.format && it.rawBytes.contentEquals(barcode.rawBytes) && it.metadata == barcode.metadata }
