package page.storage

/**
 * The stored images of a page: as captured, the cropped document, and the document before filters.
 */
enum class FileVariant {
    ORIGINAL,
    DOCUMENT,
    UNFILTERED,
}
