/*
 * Reads and writes the images of an existing page by FileVariant, resolving each variant to a path
 * through PageFileLayout. Saving goes through PageCreator's inherited saveImage and savePreview,
 * so the same format settings apply, and only the DOCUMENT variant also refreshes its preview.
 * Loading decodes files with BitmapFileStore, and the Uri methods return file URIs without reading
 * anything.
 */
package page.storage

import android.graphics.Bitmap
import android.net.Uri
import collect.childFile
import image.export.BitmapFileStore

class PageImageProvider(
    val pageStorageProcessor: PageCreator,
    private val pageStorage: PageFileLayout,
    private val fileIOProcessor: BitmapFileStore
) {
    fun saveImage(
        image: Bitmap,
        existingPageId: String,
        documentId: String,
        type: FileVariant
    ) {
        val file = when (type) {
            FileVariant.ORIGINAL -> pageStorage.getOriginalImageFile(existingPageId, documentId)
            FileVariant.DOCUMENT -> pageStorage.getDocumentImageFile(existingPageId, documentId)
            FileVariant.UNFILTERED -> pageStorage.getUnfilteredDocumentImageFile(existingPageId, documentId)
        }

        // Only DOCUMENT has a preview rewritten on save; the other variants leave any preview
        // untouched.
        val previewFile = when (type) {
            FileVariant.DOCUMENT -> pageStorage.getDocumentImagePreviewFile(existingPageId, documentId)
            else -> null
        }

        // The full image is written before the preview, and the preview is scaled from the same
        // in-memory bitmap, not from the saved file.
        pageStorageProcessor.saveImage(file, image)

        if (previewFile != null) {
            pageStorageProcessor.savePreview(previewFile, image)
        }
    }

    fun loadImage(
        pageId: String,
        documentId: String,
        type: FileVariant): Bitmap {
        return when (type) {
            FileVariant.ORIGINAL -> fileIOProcessor.decodeBitmap(pageStorage.getOriginalImageFile(pageId, documentId), null)
            FileVariant.DOCUMENT -> fileIOProcessor.decodeBitmap(pageStorage.getDocumentImageFile(pageId, documentId), null)
            FileVariant.UNFILTERED -> fileIOProcessor.decodeBitmap(pageStorage.getUnfilteredDocumentImageFile(pageId, documentId), null)
        }
    }

    fun loadPreviewImage(
        pageId: String,
        documentId: String,
        type: FileVariant): Bitmap {
        return when (type) {
            // The ORIGINAL and UNFILTERED preview names are built inline from the page directory
            // and withPrefix, since PageFileLayout has a getter only for the document preview.
            // Neither saveImage here nor PageCreator writes these two files.
            FileVariant.ORIGINAL -> fileIOProcessor.decodeBitmap(pageStorage.getPageDirectory(pageId, documentId).childFile(pageStorage.withPrefix("original_image_preview")), null)
            FileVariant.DOCUMENT -> fileIOProcessor.decodeBitmap(pageStorage.getDocumentImagePreviewFile(pageId, documentId), null)
            FileVariant.UNFILTERED -> fileIOProcessor.decodeBitmap(pageStorage.getPageDirectory(pageId, documentId).childFile(pageStorage.withPrefix("unfiltered_document_image_preview")), null)
        }
    }

    fun getImageUri(
        pageId: String,
        documentId: String,
        type: FileVariant): Uri {
        return when (type) {
            // Uri.fromFile only builds a file URI from the path; the file does not have to exist.
            FileVariant.ORIGINAL -> Uri.fromFile(pageStorage.getOriginalImageFile(pageId, documentId))
            FileVariant.DOCUMENT -> Uri.fromFile(pageStorage.getDocumentImageFile(pageId, documentId))
            FileVariant.UNFILTERED -> Uri.fromFile(pageStorage.getUnfilteredDocumentImageFile(pageId, documentId))
        }
    }

    fun getPreviewImageUri(
        pageId: String,
        documentId: String,
        type: FileVariant): Uri {
        return when (type) {
            // These are the same inline names as in loadPreviewImage, so URIs and loads resolve to
            // the same paths.
            FileVariant.ORIGINAL -> Uri.fromFile(pageStorage.getPageDirectory(pageId, documentId).childFile(pageStorage.withPrefix("original_image_preview")))
            FileVariant.DOCUMENT -> Uri.fromFile(pageStorage.getDocumentImagePreviewFile(pageId, documentId))
            FileVariant.UNFILTERED -> Uri.fromFile(pageStorage.getPageDirectory(pageId, documentId).childFile(pageStorage.withPrefix("unfiltered_document_image_preview")))
        }
    }
}
