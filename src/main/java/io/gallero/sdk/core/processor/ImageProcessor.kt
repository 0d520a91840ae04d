package io.gallero.sdk.core.processor

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.imagefilters.ParametricFilter
import kotlin.math.max

/**
 * Edits one image: crop to a page polygon, rotate, resize and apply filters, in the order called.
 * The pixel work (crop, rotation, scaling, filters, NV21 decoding) runs in the native library.
 */
class ImageProcessor private constructor(private var image: Bitmap, @Suppress("UNUSED_PARAMETER") marker: Unit) {

    enum class ImageRotation(val degrees: Int) {
        ROTATION_NONE(0),
        ROTATION_90_CLOCKWISE(90),
        ROTATION_180(180),
        ROTATION_90_COUNTERCLOCKWISE(270)
    }

    constructor(bitmap: Bitmap) : this(bitmap, Unit)

    constructor(imagePath: String) : this(ContourDetector.createBitmapFromEncodedFile(imagePath), Unit)

    constructor(jpeg: ByteArray) : this(ContourDetector.createBitmapFromEncodedData(jpeg), Unit)

    constructor(nv21: ByteArray, width: Int, height: Int) : this(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), Unit) {
        image = decodeNv21(nv21, width, height)
    }

    /**
     * Cuts the page out of the image and straightens it; the polygon is in 0..1 image coordinates,
     * top-left first, clockwise.
     */
    fun crop(polygon: List<PointF>) {
        val corners = FloatArray(polygon.size * 2)
        polygon.forEachIndexed { i, p ->
            corners[i * 2] = p.x
            corners[i * 2 + 1] = p.y
        }
        image = cropNative(image, corners)
    }

    fun rotate(rotation: ImageRotation) {
        if (rotation == ImageRotation.ROTATION_NONE) return
        image = rotateNative(image, rotation.degrees)
    }

    /**
     * Scales the image down so that its longer side is at most maxSize; smaller images stay.
     */
    fun resize(maxSize: Int) {
        val longer = max(image.width, image.height)
        if (longer <= maxSize) return
        val factor = maxSize.toDouble() / longer
        image = resizeNative(image, max(1, (image.width * factor).toInt()), max(1, (image.height * factor).toInt()))
    }

    fun applyFilter(filter: ParametricFilter) {
        image = applyFilterNative(image, filter.toJson().toString())
    }

    fun processedImage(): Bitmap? = image

    private external fun cropNative(bitmap: Bitmap, corners: FloatArray): Bitmap

    private external fun rotateNative(bitmap: Bitmap, degreesClockwise: Int): Bitmap

    private external fun resizeNative(bitmap: Bitmap, width: Int, height: Int): Bitmap

    private external fun applyFilterNative(bitmap: Bitmap, filterJson: String): Bitmap

    private external fun decodeNv21(nv21: ByteArray, width: Int, height: Int): Bitmap
}
