package app.bitmap

import android.graphics.Bitmap
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Scales the bitmap, keeping its ratio, so that its longer side becomes [size] pixels.
 */
fun Bitmap.scale(size: Int): Bitmap {
    val factor = size / max(width, height).toFloat()
    return Bitmap.createScaledBitmap(this, (width * factor).roundToInt(), (height * factor).roundToInt(), true)
}
