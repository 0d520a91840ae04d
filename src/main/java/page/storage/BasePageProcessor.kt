/*
 * Writes page bitmaps to disk in the configured image format and makes size-capped previews.
 * Subclasses inherit both methods; savePreview scales first and then hands off to saveImage, so
 * format choice and error handling sit in one place.
 */
package page.storage

import android.graphics.Bitmap
import image.export.BitmapFileStore
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import kotlin.math.max
import alrevia.ImageFormat

abstract class BasePageProcessor(
    private val pageStorageSettings: PageStorageSettings,
    private val imageFileIOProcessor: BitmapFileStore
) {

    private val logger = LoggerProvider.getLogger()

    open fun savePreview(previewFile: File, bitmap: Bitmap) {
        // The longer side is fitted to previewSize. A 4000x3000 bitmap with previewSize 400 gives
        // scale 0.1 and a 400x300 preview, and smaller bitmaps are scaled up.
        val scale = pageStorageSettings.previewSize.toDouble()/max(bitmap.height, bitmap.width)
        val previewImage = Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * scale).toInt(),
            (bitmap.height * scale).toInt(), false
        )
        saveImage(previewFile, previewImage)
    }
    open fun saveImage(file: File, bitmap: Bitmap) {
        try {
            val format = when (pageStorageSettings.format) {
                ImageFormat.JPEG -> Bitmap.CompressFormat.JPEG
                ImageFormat.PNG -> Bitmap.CompressFormat.PNG
            }
            imageFileIOProcessor.writeBitmap(bitmap, format, 80, file)
        } catch (e: IOException) {
            logger.logException(e)
        }
    }
}
