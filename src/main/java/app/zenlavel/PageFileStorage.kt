package app.zenlavel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import image.export.BitmapFileStore

/**
 * The SDK's legacy page file store: the PDF composers are handed it, and the document storage
 * migration reads the legacy pages' images from it.
 */
class PageFileStorage(
    val directory: PageStorage,
    private val fileIOProcessor: BitmapFileStore,
) {
    /**
     * The page's original image, or null when the page has no file.
     */
    fun loadBitmap(pageId: String): Bitmap? =
        directory.originalImage(pageId).takeIf { it.exists() }
            ?.let { fileIOProcessor.decodeBitmap(it, BitmapFactory.Options()) }
}
