package app.imageprocessing

/**
 * The SDK's legacy filter types; a new page has none. [code] is the native filter's number
 * (LegacyFilter), here the declaration order, as JsonImageFilterType orders them too.
 */
enum class ImageFilterType(val code: Int) {
    NONE(0),
    COLOR_ENHANCED(1),
    GRAYSCALE(2),
    BINARIZED(3),
    COLOR_DOCUMENT(4),
    PURE_BINARIZED(5),
    BACKGROUND_CLEAN(6),
    BLACK_AND_WHITE(7),
    OTSU_BINARIZATION(8),
    DEEP_BINARIZATION(9),
    EDGE_HIGHLIGHT(10),
    LOW_LIGHT_BINARIZATION(11),
    LOW_LIGHT_BINARIZATION_2(12),
    SENSITIVE_BINARIZATION(13),
    PURE_GRAYSCALE(14),
}
