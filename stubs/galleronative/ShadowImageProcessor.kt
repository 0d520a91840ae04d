// Stand-in for the scanning SDK's native library (see README "Stand-ins"): ImageProcessor's
// native methods (crop with perspective correction, image filters, NV21 decoding), as a
// Robolectric shadow working on the bitmap's pixels.
package galleronative

import android.graphics.Bitmap
import io.gallero.sdk.core.processor.ImageProcessor
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

@Implements(ImageProcessor::class)
class ShadowImageProcessor {

    @Implementation
    protected fun decodeNv21(nv21: ByteArray, width: Int, height: Int): Bitmap =
        Pixels.bitmapOf(Pixels.argbOfNv21(nv21, width, height), width, height)

    @Implementation
    protected fun cropNative(bitmap: Bitmap, corners: FloatArray): Bitmap {
        if (corners.size != 8) return bitmap
        val sw = bitmap.width
        val sh = bitmap.height
        val src = Pixels.argb(bitmap)
        val px = FloatArray(4) { corners[it * 2] * sw }
        val py = FloatArray(4) { corners[it * 2 + 1] * sh }
        val w = max(1.0, max(hypot((px[1] - px[0]).toDouble(), (py[1] - py[0]).toDouble()), hypot((px[2] - px[3]).toDouble(), (py[2] - py[3]).toDouble()))).roundToInt()
        val h = max(1.0, max(hypot((px[3] - px[0]).toDouble(), (py[3] - py[0]).toDouble()), hypot((px[2] - px[1]).toDouble(), (py[2] - py[1]).toDouble()))).roundToInt()
        val out = IntArray(w * h)
        // Bilinear map of the unit square onto the quadrilateral tl, tr, br, bl.
        for (y in 0 until h) {
            val v = (y + 0.5f) / h
            for (x in 0 until w) {
                val u = (x + 0.5f) / w
                val sx = (1 - u) * (1 - v) * px[0] + u * (1 - v) * px[1] + u * v * px[2] + (1 - u) * v * px[3]
                val sy = (1 - u) * (1 - v) * py[0] + u * (1 - v) * py[1] + u * v * py[2] + (1 - u) * v * py[3]
                out[y * w + x] = src[sy.toInt().coerceIn(0, sh - 1) * sw + sx.toInt().coerceIn(0, sw - 1)]
            }
        }
        return Pixels.bitmapOf(out, w, h)
    }

    @Implementation
    protected fun rotateNative(bitmap: Bitmap, degreesClockwise: Int): Bitmap =
        Pixels.fromAwt(Pixels.rotate(Pixels.toAwt(bitmap), degreesClockwise))

    @Implementation
    protected fun resizeNative(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val src = Pixels.argb(bitmap)
        val out = IntArray(width * height) { i ->
            src[(i / width) * bitmap.height / height * bitmap.width + (i % width) * bitmap.width / width]
        }
        return Pixels.bitmapOf(out, width, height)
    }

    @Implementation
    protected fun applyFilterNative(bitmap: Bitmap, filterJson: String): Bitmap {
        val filter = JSONObject(filterJson)
        val argb = Pixels.argb(bitmap)
        val out = when (filter.getString("_type")) {
            "GrayscaleFilter" -> argb.map { gray(Pixels.luma(it)) }.toIntArray()
            "GalleroBinarizationFilter", "CustomBinarizationFilter" -> binarize(argb)
            "BrightnessFilter" -> {
                val add = (filter.optDouble("brightness", 0.0) * 255).toInt()
                argb.map { channels(it) { c -> c + add } }.toIntArray()
            }
            "ContrastFilter" -> {
                val factor = 1 + filter.optDouble("contrast", 0.0)
                argb.map { channels(it) { c -> ((c - 128) * factor + 128).toInt() } }.toIntArray()
            }
            "WhiteBlackPointFilter" -> stretch(argb, filter.optDouble("blackPoint", 0.0) * 255, filter.optDouble("whitePoint", 1.0) * 255)
            "ColorDocumentFilter" -> {
                val sorted = argb.map { Pixels.luma(it) }.sorted()
                val cut = (sorted.size * filter.optDouble("outliersFraction", 0.02)).toInt().coerceIn(0, sorted.size - 1)
                stretch(argb, sorted[cut].toDouble(), sorted[sorted.size - 1 - cut].toDouble())
            }
            // Codes as app.imageprocessing.ImageFilterType numbers them: grayscale kinds (2, 14)
            // go gray, binarization kinds black or white, colour kinds are stretched.
            "LegacyFilter" -> when (filter.optInt("filterType", 0)) {
                0 -> argb
                2, 14 -> argb.map { gray(Pixels.luma(it)) }.toIntArray()
                3, 5, 7, 8, 9, 11, 12, 13 -> binarize(argb)
                else -> {
                    val sorted = argb.map { Pixels.luma(it) }.sorted()
                    stretch(argb, sorted[sorted.size / 50].toDouble(), sorted[sorted.size - 1 - sorted.size / 50].toDouble())
                }
            }
            else -> throw IllegalArgumentException("Unknown filter ${filter.getString("_type")}")
        }
        return Pixels.bitmapOf(out, bitmap.width, bitmap.height)
    }

    private fun gray(l: Int) = (0xff shl 24) or (l shl 16) or (l shl 8) or l

    private inline fun channels(c: Int, f: (Int) -> Int): Int =
        (c and (0xff shl 24)) or (f(c shr 16 and 0xff).coerceIn(0, 255) shl 16) or
            (f(c shr 8 and 0xff).coerceIn(0, 255) shl 8) or f(c and 0xff).coerceIn(0, 255)

    private fun stretch(argb: IntArray, black: Double, white: Double): IntArray {
        val span = max(1.0, white - black)
        return argb.map { channels(it) { c -> ((c - black) * 255 / span).toInt() } }.toIntArray()
    }

    /** Black or white by the mean luminance of the image. */
    private fun binarize(argb: IntArray): IntArray {
        val luma = argb.map { Pixels.luma(it) }
        val threshold = luma.average()
        return luma.map { if (it > threshold) gray(255) else gray(0) }.toIntArray()
    }
}
