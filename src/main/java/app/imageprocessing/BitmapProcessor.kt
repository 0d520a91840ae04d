/*
 * Wraps an ImageProcessor that is created from either a bitmap or an image path, and maps
 * rotations given in degrees onto the processor's rotation values.
 */
package app.imageprocessing

import android.graphics.Bitmap
import io.gallero.sdk.core.processor.ImageProcessor

class BitmapProcessor {
    val processor: ImageProcessor

    constructor(bitmap: Bitmap) {
        processor = ImageProcessor(bitmap)
    }

    constructor(imagePath: String) {
        processor = ImageProcessor(imagePath)
    }

    fun rotateByDegrees(degree: Int) {
        // Only exact 90, 180 and 270 rotate the image, and 270 maps to a 90° counterclockwise
        // turn. Any other value, such as -90 or 450, gives ROTATION_NONE.
        val rotation = when (degree) {
            90 -> ImageProcessor.ImageRotation.ROTATION_90_CLOCKWISE
            180 -> ImageProcessor.ImageRotation.ROTATION_180
            270 -> ImageProcessor.ImageRotation.ROTATION_90_COUNTERCLOCKWISE
            else -> ImageProcessor.ImageRotation.ROTATION_NONE
        }
        processor.rotate(rotation)
    }
}
