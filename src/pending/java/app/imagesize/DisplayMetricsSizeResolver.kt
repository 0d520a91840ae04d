package app.imagesize

import android.content.Context
import kotlin.math.max

/**
 * A [SizeResolver] that returns the largest dimension of the current display for both width and height.
 */
data class DisplayMetricsSizeResolver(val context: Context) : SizeResolver {

    override suspend fun size(): Size {
        val displayMetrics = context.resources.displayMetrics
        val maxDimension = max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        // Both axes get the larger side, so 1080x2400 and 2400x1080 give 2400x2400.
        val dimension = PixelDimension(maxDimension)
        return Size(dimension, dimension)
    }
}
