// Stand-in for the scanning SDK's native library (see README "Stand-ins"): shared pixel helpers of
// the Robolectric shadows in this folder. Not the real engine.
package galleronative

import android.graphics.Bitmap
import java.awt.image.BufferedImage

internal object Pixels {

    /** Luminance 0..255 of every pixel of an ARGB bitmap, row by row. */
    fun gray(bitmap: Bitmap): IntArray {
        val w = bitmap.width
        val h = bitmap.height
        val argb = IntArray(w * h)
        bitmap.getPixels(argb, 0, w, 0, 0, w, h)
        return IntArray(w * h) { luma(argb[it]) }
    }

    fun luma(c: Int): Int = ((c shr 16 and 0xff) * 299 + (c shr 8 and 0xff) * 587 + (c and 0xff) * 114) / 1000

    /** The Y plane of an NV21 frame is its first width*height bytes. */
    fun grayOfNv21(nv21: ByteArray, width: Int, height: Int): IntArray =
        IntArray(width * height) { nv21[it].toInt() and 0xff }

    fun argbOfNv21(nv21: ByteArray, width: Int, height: Int): IntArray {
        val out = IntArray(width * height)
        val frame = width * height
        for (y in 0 until height) {
            for (x in 0 until width) {
                val yv = (nv21[y * width + x].toInt() and 0xff)
                val uvIndex = frame + (y shr 1) * width + (x and 1.inv())
                val v = if (uvIndex + 1 < nv21.size) (nv21[uvIndex].toInt() and 0xff) - 128 else 0
                val u = if (uvIndex + 1 < nv21.size) (nv21[uvIndex + 1].toInt() and 0xff) - 128 else 0
                val r = (yv + 1.402 * v).toInt().coerceIn(0, 255)
                val g = (yv - 0.344 * u - 0.714 * v).toInt().coerceIn(0, 255)
                val b = (yv + 1.772 * u).toInt().coerceIn(0, 255)
                out[y * width + x] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        return out
    }

    fun bitmapOf(argb: IntArray, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(argb, 0, width, 0, 0, width, height)
        return bitmap
    }

    fun argb(bitmap: Bitmap): IntArray {
        val argb = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(argb, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return argb
    }

    fun toAwt(bitmap: Bitmap): BufferedImage = toAwt(argb(bitmap), bitmap.width, bitmap.height)

    fun toAwt(argb: IntArray, width: Int, height: Int): BufferedImage {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, width, height, argb, 0, width)
        return image
    }

    fun fromAwt(image: BufferedImage): Bitmap {
        val argb = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        return bitmapOf(argb, image.width, image.height)
    }

    /** Turns an AWT image by 0, 90, 180 or 270 degrees clockwise. */
    fun rotate(image: BufferedImage, degrees: Int): BufferedImage {
        val turns = ((degrees % 360 + 360) % 360) / 90
        if (turns == 0) return image
        val w = image.width
        val h = image.height
        val out = if (turns == 2) BufferedImage(w, h, BufferedImage.TYPE_INT_RGB) else BufferedImage(h, w, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until h) for (x in 0 until w) {
            val c = image.getRGB(x, y)
            when (turns) {
                1 -> out.setRGB(h - 1 - y, x, c)
                2 -> out.setRGB(w - 1 - x, h - 1 - y, c)
                else -> out.setRGB(y, w - 1 - x, c)
            }
        }
        return out
    }
}
