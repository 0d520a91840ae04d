package io.gallero.barcodescanner.model

/**
 * Metadata keys for the BarcodeItem, key and value pair.
 */
enum class BarcodeMetadataKey {
    /**
     * Extension of UPC/EAN barcodes.
     */
    UpcEanExtension,
}
