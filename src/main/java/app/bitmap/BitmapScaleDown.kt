package app.bitmap

import android.graphics.Bitmap
import kotlin.math.max

/**
 * Scales [bitmap] down, keeping its ratio, so that its longer side is at most [maxSize] pixels; a
 * smaller bitmap is returned as it is.
 */
fun scaleDown(bitmap: Bitmap, maxSize: Int): Bitmap =
    if (max(bitmap.width, bitmap.height) <= maxSize) bitmap else bitmap.scale(maxSize)
