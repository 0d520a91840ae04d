// Cut from AlertDialogs.kt, whose other functions wait in src/pending.
package app.util2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.ByteArrayOutputStream

/**
 * NV21 is turned into JPEG at quality 100 and decoded back; width and height must match the frame
 * size.
 */
fun nv21ToBitmap(width: Int, nv21Image: ByteArray, height: Int, rotationDegrees: Int): Bitmap {
    ByteArrayOutputStream().use { stream ->
        YuvImage(nv21Image, ImageFormat.NV21, width, height, null)
            .compressToJpeg(Rect(0, 0, width, height), 100, stream)
        val bytes = stream.toByteArray()
        var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if (rotationDegrees != 0) {
            val matrix = Matrix()
            matrix.postRotate(rotationDegrees.toFloat())
            // A 90 or 270 degree rotation swaps the output size; for example, 640x480 becomes
            // 480x640.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
        }
        // Throws NullPointerException if the JPEG could not be decoded.
        return bitmap!!
    }
}
