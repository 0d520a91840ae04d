package barcode

/**
 * Keys of a barcode item's metadata.
 */
enum class BatchScanningMetadataInfoKind {
    UpcEanExtension,
}
