/*
 * Creates a new page from a source bitmap. It makes a fresh page directory under the document,
 * rotates and scales the bitmap as configured, and saves the original, document, unfiltered
 * document and preview images through the inherited saveImage. All paths come from PageFileLayout,
 * so the returned DocumentModel names the same files that were written.
 */
package page.storage

import android.graphics.Bitmap
import android.graphics.Matrix
import image.export.BitmapFileStore
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlin.math.max
import model.DocumentModel

class PageCreator(
    private val pageStorage: PageFileLayout,
    private val pageStorageSettings: PageStorageSettings,
    imageFileIOProcessor: BitmapFileStore
) : BasePageProcessor(pageStorageSettings, imageFileIOProcessor) {
    fun createPage(
        srcImage: Bitmap,
        configuration: Configuration,
        documentId: String
    ): DocumentModel {
        // A random UUID names the page, so each call writes into a new directory.
        val id = UUID.randomUUID().toString()
        val dir: File = pageStorage.getPageDirectory(id, documentId)
        // If the directory is absent and mkdirs fails, the method throws before any file is
        // written.
        if (!dir.exists() && !dir.mkdirs()) {
            throw IOException("Couldn't create dir")
        }
        val orientation: Int = configuration.imageOrientation
        val scale: Float = configuration.imageScale
        var oimg: Bitmap = srcImage
        // The transform is skipped when there is no rotation and the scale is exactly 1, which
        // leaves oimg as srcImage so it is not recycled later.
        if (orientation > 0 || scale != 1.0f) {
            val matrix = Matrix().apply {
                if (orientation > 0) {
                    // Rotation pivots at the centre, and createBitmap sizes its output to the
                    // rotated bounds, so a 90-degree turn of a 400x300 bitmap yields 300x400.
                    setRotate(
                        orientation.toFloat(), srcImage.width / 2.toFloat(),
                        srcImage.height / 2.toFloat()
                    )
                }
                if (scale != 1f) {
                    postScale(scale, scale)
                }
            }
            oimg = Bitmap.createBitmap(
                srcImage, 0, 0, srcImage.width,
                srcImage.height, matrix, false
            )
        }

        saveImage(pageStorage.getOriginalImageFile(id, documentId), oimg)

        if (configuration.createDocument && oimg != null) {
            var scaledImage = oimg
            val limit = configuration.documentImageSizeLimit
            // Int.MAX_VALUE in either dimension means no limit, and scaling is then skipped.
            if (limit.height != Int.MAX_VALUE && limit.width != Int.MAX_VALUE) {
                scaledImage = BitmapUtils.scaleIfNeeded(scaledImage, limit.width, limit.height)
            }
            saveImage(pageStorage.getDocumentImageFile(id, documentId), scaledImage)
            // The same bitmap is saved twice, so the unfiltered copy starts out identical to the
            // document image.
            saveImage(pageStorage.getUnfilteredDocumentImageFile(id, documentId), scaledImage)

            if (configuration.createPreview) {
                // This uses the same fit-the-longer-side scale as savePreview, but it is taken
                // from the size-limited document image rather than the original.
                val scale = pageStorageSettings.previewSize.toDouble()/max(scaledImage.height, scaledImage.width)
                val previewImage = Bitmap.createScaledBitmap(
                    scaledImage, (scaledImage.width * scale).toInt(),
                    (scaledImage.height * scale).toInt(), false
                )
                saveImage(pageStorage.getDocumentImagePreviewFile(id, documentId),
                    previewImage)

                // Bitmaps are recycled only when they are new objects, so the caller's srcImage
                // stays usable.
                if (previewImage != srcImage) {
                    previewImage.recycle()
                }
            }

            if (scaledImage != srcImage) {
                scaledImage.recycle()
            }
            if (oimg != srcImage) { oimg.recycle() }

        }

        if (oimg != srcImage) {
            oimg.recycle()
        }
        // The model gets the full-frame polygon and a nothing-detected status. Its document and
        // preview paths are filled in even when createDocument was false and those files were not
        // written.
        val documentModel = DocumentModel(
            id,
            null,
            PolygonHelper.getFullPolygon(),
            DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
            null,
            configuration.pageImageSource,
            pageStorage.getOriginalImageFile(id, documentId).absolutePath,
            pageStorage.getDocumentImageFile(id, documentId).absolutePath,
            pageStorage.getUnfilteredDocumentImageFile(id, documentId).absolutePath,
            pageStorage.getDocumentImagePreviewFile(id, documentId).absolutePath
        )
        return documentModel
    }
}
