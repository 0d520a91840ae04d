package app.imageprocessing

/** The filter a legacy page shows; a new page has none. */
enum class ImageFilterType { NONE }
