package app.zenlavel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import image.export.BitmapFileStore
import java.io.File
import page.storage.FileVariant

/**
 * The SDK's legacy page file store: the PDF composers are handed it, the document storage
 * migration reads the legacy pages' images from it, and the page flows (detect, crop and save)
 * read and write a page's images by variant; images are written as the processor writes them.
 */
class PageFileStorage(
    private val processor: PageDetectionProcessor,
    val directory: PageStorage,
    private val fileIOProcessor: BitmapFileStore,
) {
    /**
     * The page's original image, or null when the page has no file.
     */
    fun loadBitmap(pageId: String): Bitmap? = getBitmap(pageId, FileVariant.ORIGINAL)

    fun getBitmap(pageId: String, variant: FileVariant): Bitmap? =
        file(pageId, variant).takeIf { it.exists() }
            ?.let { fileIOProcessor.decodeBitmap(it, BitmapFactory.Options()) }

    fun getUri(pageId: String, variant: FileVariant): Uri = Uri.fromFile(file(pageId, variant))

    fun saveBitmap(bitmap: Bitmap, pageId: String, variant: FileVariant) =
        processor.saveImage(file(pageId, variant), bitmap)

    private fun file(pageId: String, variant: FileVariant): File = when (variant) {
        FileVariant.ORIGINAL -> directory.originalImage(pageId)
        FileVariant.DOCUMENT -> directory.documentImage(pageId)
        FileVariant.UNFILTERED -> directory.unfilteredDocumentImage(pageId)
    }
}
