/*
 * Defers NV21-to-Bitmap conversion until invoked; each call converts again with the stored width,
 * height and rotation.
 */
package app.barcode2

import android.graphics.Bitmap
import app.util2.nv21ToBitmap

class LazyYuvBitmap(
    private val width: Int,
    private val nv21: ByteArray,
    private val height: Int,
    private val rotationDegrees: Int
) : () -> Bitmap? {
    override fun invoke(): Bitmap? {
        return nv21ToBitmap(width, nv21, height, rotationDegrees)
    }
}
