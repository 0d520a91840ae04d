/*
 * Turns a captured bitmap into a stored page. It can rotate and scale the image, then saves it and
 * a preview. It can also detect a document contour, crop the image to it and cap its size, saving
 * the result and its preview twice, as filtered and unfiltered copies. Every file goes to a path
 * that the passed PageStorage derives from a fresh random page id, written through saveImage from
 * BasePageProcessor. Intermediate bitmaps are recycled after saving, except the caller's source
 * bitmap, and the returned Page records the id, polygon, detection status and requested size.
 */
package app.zenlavel

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import app.imageprocessing.ImageFilterType
import image.export.BitmapFileStore
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.core.processor.ImageProcessor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.isDefault
import java.io.IOException
import java.util.UUID
import kotlin.math.max
import page.storage.BasePageProcessor
import page.storage.PageStorageSettings

open class PageDetectionProcessor constructor(
    private val contourDetector: ContourDetector,
    private val pageStorage: PageStorage,
    private val pageStorageSettings: PageStorageSettings,
    imageFileIOProcessor: BitmapFileStore,
) : BasePageProcessor(
    pageStorageSettings = pageStorageSettings,
    imageFileIOProcessor = imageFileIOProcessor
) {

    /**
     * The pageStorage parameter shadows the constructor property of the same name, so every path
     * here comes from the storage passed in.
     */
    fun processBitmap(
        srcBitmap: Bitmap,
        detectionRequest: DetectionRequest,
        pageStorage: PageStorage
    ): Page {
        val pageId = UUID.randomUUID().toString()
        val pageDirectory = pageStorage.pageDirectory(pageId)

        // An existing directory is reused; only a failed mkdirs aborts with IOException.
        if (!pageDirectory.exists() && !pageDirectory.mkdirs()) {
            throw IOException("Couldn't create dir")
        }

        var bitmap = srcBitmap
        val rotationAngle = detectionRequest.rotation
        val scale = detectionRequest.scale
        // Only a positive angle rotates; zero or a negative angle leaves the orientation alone.
        // Rotation is about the source center and the scale is applied after it, so 90 degrees
        // with scale 0.5 turns a 4000x3000 image into roughly 1500x2000.
        if (rotationAngle > 0 || scale != 1f) {
            val matrix = Matrix().apply {
                if (rotationAngle > 0) {
                    setRotate(
                        rotationAngle.toFloat(),
                        srcBitmap.width.toFloat() / 2,
                        srcBitmap.height.toFloat() / 2
                    )
                }
                if (scale != 1f) {
                    postScale(scale, scale)
                }
            }
            bitmap = Bitmap.createBitmap(
                srcBitmap,
                0,
                0,
                srcBitmap.width,
                srcBitmap.height,
                matrix,
                false
            )
        }

        val pageFileUri = pageStorage.originalImage(pageId)
        // 1. Save the original image
        saveImage(pageFileUri, bitmap)

        if (detectionRequest.createPreviews) {
            // The longer side is fitted to previewSize: a previewSize of 300 on a 4000x3000 image
            // gives a factor of 0.075 and a 300x225 preview.
            val factor =
                pageStorageSettings.previewSize.toDouble() / max(bitmap.height, bitmap.width)
            val previewBitmap =
                Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * factor).toInt(),
                    (bitmap.height * factor).toInt(),
                    false
                )
            saveImage(pageStorage.originalPreview(pageId), previewBitmap)
            // Recycled after saving unless it is the caller's source bitmap.
            if (previewBitmap !== srcBitmap) {
                previewBitmap.recycle()
            }
        }

        var docDetectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED

        val polygon: List<PointF>

        // try to detect contours of a page
        // If successful then crop the page
        if (detectionRequest.detectDocument) {

            // Both settings are applied on every detecting call, so values from an earlier request
            // don't carry over in the shared detector.
            contourDetector.setRequiredAspectRatios(detectionRequest.requiredAspectRatios)
            contourDetector.setRectOfInterest(detectionRequest.rectOfInterest)

            val docResult = contourDetector.detect(bitmap)
            docDetectionStatus = docResult.status

            // Nothing detected, too dark and too noisy fall back to the full-image polygon; every
            // other status keeps the detected polygon.
            polygon =
                if (docDetectionStatus == DocumentDetectionStatus.ERROR_NOTHING_DETECTED ||
                    docDetectionStatus == DocumentDetectionStatus.ERROR_TOO_DARK ||
                    docDetectionStatus == DocumentDetectionStatus.ERROR_TOO_NOISY
                ) {
                    PolygonHelper.getFullPolygon()
                } else {
                    docResult.polygonF
                }

            // 2.1 Cropping
            val imageProcessor =
                if (polygon.isEmpty() || polygon.isDefault()) {
                    null
                } else {
                    ImageProcessor(bitmap).apply {
                        crop(polygon)
                    }
                }
            val processedBitmap =
                if (imageProcessor == null) {
                    bitmap
                } else {
                    // When cropping yields no image, a placeholder Page is returned with a new
                    // random id, empty polygons and unlimited size. That Page does not refer to
                    // the files already saved under pageId.
                    imageProcessor.processedImage() ?: return Page(
                        pageId = UUID.randomUUID().toString(),
                        polygon = emptyList(),
                        detectionStatus = DocumentDetectionStatus.OK,
                        currentImageFilterType = ImageFilterType.NONE,
                        detectionPolygon = emptyList(),
                        pageSize = PageSize(Int.MAX_VALUE, Int.MAX_VALUE)
                    )
                }

            var processedBitmapResult = processedBitmap

            val pageSize = detectionRequest.pageSize
            // Int.MAX_VALUE in either dimension means no size limit, so scaling happens only when
            // both are set.
            if (pageSize.height != Int.MAX_VALUE && pageSize.width != Int.MAX_VALUE) {
                processedBitmapResult = BitmapUtils.scaleIfNeeded(
                    processedBitmapResult,
                    pageSize.width,
                    pageSize.height
                )
            }

            // 2.2 We save a processed image to the storage:
            saveImage(pageStorage.documentImage(pageId), processedBitmapResult)
            // 2.3 The same image is also kept as the unfiltered copy
            saveImage(pageStorage.unfilteredDocumentImage(pageId), processedBitmapResult)

            if (detectionRequest.createPreviews) {
                val factor =
                    pageStorageSettings.previewSize.toDouble() / max(
                        processedBitmapResult.height,
                        processedBitmapResult.width
                    )
                val previewBitmap =
                    Bitmap.createScaledBitmap(
                        processedBitmapResult,
                        (processedBitmapResult.width * factor).toInt(),
                        (processedBitmapResult.height * factor).toInt(),
                        false
                    )
                saveImage(pageStorage.documentPreview(pageId), previewBitmap)
                saveImage(pageStorage.unfilteredDocumentPreview(pageId), previewBitmap)
                if (previewBitmap !== srcBitmap) {
                    previewBitmap.recycle()
                }
            }

            // Bitmaps are released from the last derived one back to the rotated one. Each is
            // skipped when it is the caller's bitmap, so the caller can still use it.
            if (processedBitmapResult !== srcBitmap) {
                processedBitmapResult.recycle()
            }

            if (processedBitmap !== srcBitmap) {
                processedBitmap?.recycle()
            }

            if (bitmap !== srcBitmap) {
                bitmap.recycle()
            }
        } else {
            // Without detection the page covers the whole image, and the status stays
            // ERROR_NOTHING_DETECTED.
            polygon = PolygonHelper.getFullPolygon()
        }

        return Page(
            pageId = pageId,
            polygon = polygon,
            detectionStatus = docDetectionStatus,
            pageSize = PageSize(detectionRequest.pageSize.width, detectionRequest.pageSize.height),
            pageImageSource = detectionRequest.pageImageSource
        )
    }
}
