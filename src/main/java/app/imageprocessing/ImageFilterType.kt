package app.imageprocessing

/** The filter a legacy page shows; a new page has none. [code] is the native filter's number (LegacyFilter). */
enum class ImageFilterType(val code: Int) { NONE(0) }
