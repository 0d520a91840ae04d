package app.imagesize

/**
 * A simple wrapper class to represent an image's dimensions.
 */
data class Size(
    /**
     * The image's width.
     */
    val width: Dimension,
    /**
     * The image's height.
     */
    val height: Dimension,
) {

    /**
     * ORIGINAL uses OriginalDimension on both axes instead of any pixel count.
     */
    companion object {

        /**
         * A pre-defined size for an image with unspecified dimensions.
         */
        @JvmField val ORIGINAL = Size(OriginalDimension, OriginalDimension)
    }
}
