package io.gallero.sdk.util.bitmap

import android.graphics.Bitmap
import kotlin.math.min

object BitmapUtils {
    /**
     * Scales the bitmap down, keeping its ratio, until it fits in maxWidth x maxHeight; a bitmap
     * that already fits is returned as it is.
     */
    @JvmStatic
    fun scaleIfNeeded(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) return bitmap
        val scale = min(maxWidth / bitmap.width.toFloat(), maxHeight / bitmap.height.toFloat())
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }
}
