package model

/**
 * How a page's image came to be: snapped by the camera (automatically or by hand), or not known.
 */
enum class PageImageSource {
    UNDEFINED,
    AUTO_SNAP,
    MANUAL_SNAP,
}
