package barcode

/**
 * Which image a scanned barcode result comes with: none, the preview frame it was found in, or a
 * picture taken after the scan.
 */
enum class BarcodeImageGenerationType {
    NONE,
    VIDEO_FRAME,
    CAPTURED_IMAGE,
}
