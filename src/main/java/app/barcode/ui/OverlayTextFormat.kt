package app.barcode.ui

/**
 * How a barcode's label is shown over the camera: hidden, its text on one line, or its format
 * name above its text.
 */
enum class OverlayTextFormat {
    HIDDEN,
    SINGLE_LINE,
    MULTI_LINE,
}
