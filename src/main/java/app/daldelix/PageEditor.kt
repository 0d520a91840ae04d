/*
 * Edits the images and state of one document page. rotateImage runs inside the supplied
 * processAndSave action and rewrites the page's three stored image variants in order. It rotates
 * the original file in place, crops that rotated original by the polygon into the unfiltered
 * variant, then filters and, if needed, downscales the unfiltered variant into the document
 * variant. Each step reads the file the step before it wrote. pageState holds the current page
 * model, while polygonState, filterState and rotationEvents pass changes to observers.
 * buildPageData turns pageState into a model that carries the storage URI of every variant.
 */
package app.daldelix

import kotlinx.coroutines.flow.MutableSharedFlow as E0
import kotlinx.coroutines.flow.MutableStateFlow as S0_2
import android.graphics.PointF
import android.net.Uri
import app.imageprocessing.BitmapProcessor
import app.documents.model.DocumentData
import model.DocumentModel
import features.DetectionFeature
import image.export.BitmapFileStore
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import java.io.File
import sdk.EffectFactory
import page.storage.FileVariant
import page.storage.PageImageProvider

/**
 * pageData seeds the state flows below; pageFileStorage reads and writes page files keyed by the
 * page's imageId and the document's uuid.
 */
class PageEditor(
    private val processAndSave: ProcessAndSaveAction,
    private val documentData: DocumentData,
    pageData: DocumentModel,
    private val fileIOProcessor: BitmapFileStore,
    private val pageFileStorage: PageImageProvider,
) {

    val pageState: S0_2<DocumentModel> =
        S0_2(pageData)
    /**
     * With no replay, a subscriber that starts collecting later never sees earlier rotations, and
     * tryEmit in rotateImage never suspends.
     */
    val rotationEvents: E0<ImageRotation?> =
        E0(0, 1)
    val polygonState: S0_2<List<PointF>?> =
        S0_2(pageData.polygon)
    /**
     * A page with null filters starts with an empty list.
     */
    val filterState: S0_2<List<ParametricFilter>> =
        S0_2(pageData.filters ?: emptyList())

    /**
     * Returns null when the URI has no path, which callers turn into a BitmapAccessException.
     */
    private fun openImage(uri: Uri): BitmapProcessor? {
        return BitmapProcessor(uri.path ?: return null)
    }

    fun rotateImage(
        newImageRotation: ImageRotation = ImageRotation.NONE,
        polygon: List<PointF>? = null,
        filters: List<ParametricFilter>? = null
    ) {
        processAndSave {

            // Unless this check on the ImageProcessing feature returns true, nothing is read,
            // written or published.
            if (EffectFactory.sapManager().b(DetectionFeature.ImageProcessing)) {
                // Counterclockwise 90 becomes 270 clockwise degrees, the same value later given to
                // both the polygon rotation and the bitmap rotation.
                val intDegrees: Int = when (newImageRotation) {
                    ImageRotation.NONE -> 0
                    ImageRotation.CLOCKWISE_90 -> 90
                    ImageRotation.CLOCKWISE_180 -> 180
                    ImageRotation.COUNTERCLOCKWISE_90 -> 270
                }

                // An explicit polygon replaces the stored one. It is rotated by the same angle as
                // the image so its points still line up with the rotated original.
                val polygonToUse = polygon ?: pageState.value.polygon
                val rotatedPolygon = if (polygonToUse.isNotEmpty()) {
                    PolygonHelper.rotatePolygon(polygonToUse, intDegrees.toFloat())
                } else polygonToUse
                val sourceImageUri: Uri = pageFileStorage.getImageUri(
                    pageState.value.imageId,
                    documentData.uuid,
                    FileVariant.ORIGINAL
                )
                val sourcePath = sourceImageUri.path
                // Fails before any file is written, so no variant is left partly rewritten when
                // the original is absent.
                if (sourcePath == null || !File(sourcePath).exists()) {
                    throw FileAccessException("Original image does not exists for this page.")
                }

                // Rotate the original image and overwrite it
                applyOperations(
                    bitmapProcessor = openImage(sourceImageUri) ?: throw BitmapAccessException("Unable to process the page"),
                    rotation = intDegrees
                ).also {
                    // This overwrites the original. The crop step reopens the same URI and reads
                    // the rotated image, and a later call rotates on top of this result.
                    val rotatedBitmap = it.processor.processedImage()
                        ?: throw BitmapAccessException("Unable to process the page")
                    pageFileStorage.saveImage(
                        rotatedBitmap,
                        pageState.value.imageId,
                        documentData.uuid,
                        FileVariant.ORIGINAL
                    )
                    rotatedBitmap.recycle()
                }

                // Set in the crop step and read by the resize check. It holds the longer side of
                // the cropped image, e.g. 3000 for a 3000x2000 crop.
                var widthBeforeResize: Int

                // Crop the rotated original into the unfiltered document image
                applyOperations(
                    bitmapProcessor = openImage(sourceImageUri) ?: throw BitmapAccessException("Unable to process the page"),
                    polygon = rotatedPolygon
                ).also {
                    val croppedBitmap = it.processor.processedImage()
                        ?: throw BitmapAccessException("Unable to process the page")
                    widthBeforeResize = maxOf(croppedBitmap.width, croppedBitmap.height)

                    pageFileStorage.saveImage(
                        croppedBitmap,
                        pageState.value.imageId,
                        documentData.uuid,
                        FileVariant.UNFILTERED
                    )
                    croppedBitmap.recycle()
                }

                // Filter the unfiltered document image, downscale it if above the limit, and save it as the document
                applyOperations(
                    bitmapProcessor = openImage(
                        pageFileStorage.getImageUri(
                            pageState.value.imageId,
                            documentData.uuid,
                            FileVariant.UNFILTERED
                        )
                    ) ?: throw BitmapAccessException("Unable to process the page"),
                    filters = filters ?: pageState.value.filters
                ).also {
                    var filteredBitmap = it.processor.processedImage()
                        ?: throw BitmapAccessException("Unable to process the page")
                    // A limit of 0 disables downscaling.
                    val limit = documentData.documentImageSizeLimit

                    // Downscaling happens only when the crop's longer side exceeds a non-zero
                    // limit. With a limit of 2000 and a side of 3000 the image is resized to 2000;
                    // with a limit of 0 or 4000 it is saved unchanged.
                    if (limit != 0 && widthBeforeResize != 0 && widthBeforeResize > limit) {
                        val resizeProcessor = BitmapProcessor(filteredBitmap)
                        filteredBitmap.recycle()
                        applyOperations(
                            bitmapProcessor = resizeProcessor,
                            targetSize = limit,
                            originalSize = widthBeforeResize
                        )

                        filteredBitmap = resizeProcessor.processor.processedImage()
                            ?: throw BitmapAccessException("Unable to process the page")
                    }

                    pageFileStorage.saveImage(
                        filteredBitmap,
                        pageState.value.imageId,
                        documentData.uuid,
                        FileVariant.DOCUMENT
                    )

                    filteredBitmap.recycle()
                }

                // The model takes the rotated polygon even when the rotation is NONE, and keeps
                // its stored filters unless new ones were passed.
                pageState.value = (
                    pageState.value.copy(filters = filters ?: pageState.value.filters, polygon = rotatedPolygon)
                )

                // polygonState changes only after a real rotation with a non-empty polygon, or
                // when a polygon was passed explicitly.
                if (newImageRotation != ImageRotation.NONE) {
                    rotationEvents.tryEmit(newImageRotation)

                    if (!rotatedPolygon.isNullOrEmpty()) {
                        polygonState.value = rotatedPolygon
                    }
                } else if (polygon != null) {
                    polygonState.value = rotatedPolygon
                }

                // filterState changes only for filters passed explicitly, not for stored ones
                // reused from the page.
                if (filters != null) {
                    filterState.value = filters
                }
            }
        }
    }

    /**
     * Copies the current page with the URI strings of its original, document, unfiltered and
     * document-preview files. It does not check that those files exist.
     */
    fun buildPageData(): DocumentModel {
        val imageId: String = pageState.value.imageId

        return pageState.value.copy(
            originalImagePath = pageFileStorage.getImageUri(
                pageId = imageId,
                documentId = documentData.uuid,
                type = FileVariant.ORIGINAL
            ).toString(),
            documentImagePath = pageFileStorage.getImageUri(
                pageId = imageId,
                documentId = documentData.uuid,
                type = FileVariant.DOCUMENT
            ).toString(),
            unfilteredDocumentImagePath = pageFileStorage.getImageUri(
                pageId = imageId,
                documentId = documentData.uuid,
                type = FileVariant.UNFILTERED
            ).toString(),
            documentPreviewPath = pageFileStorage.getPreviewImageUri(
                pageId = imageId,
                documentId = documentData.uuid,
                type = FileVariant.DOCUMENT
            ).toString()
        )
    }

    fun getImageId(): String {
        return pageState.value.imageId
    }

    /**
     * Mutates and returns the given processor, applying steps in a fixed order: rotate, crop,
     * filters, then resize. Every default makes its step a no-op, so each caller passes only the
     * step it needs.
     */
    private fun applyOperations(
        bitmapProcessor: BitmapProcessor,
        polygon: List<PointF>? = emptyList(),
        rotation: Int = 0,
        filters: List<ParametricFilter>? = emptyList(),
        targetSize: Int = 0,
        originalSize: Int = 0
    ): BitmapProcessor = bitmapProcessor.apply {
        if (rotation != 0)
            rotateByDegrees(rotation)


        // A null, empty or default polygon leaves the image uncropped.
        if (!polygon.isNullOrEmpty() && !polygon.isDefault()) {
            processor.crop(polygon)
        }

        filters?.forEach { processor.applyFilter(it) }

        // originalSize only decides whether to resize; targetSize is the size passed to resize.
        if (targetSize != 0 && originalSize != 0 && originalSize > targetSize) {
            processor.resize(
                targetSize
            )
        }
    }
}

/**
 * The page's image id, read as a property where callers name it so.
 */
val PageEditor.imageId: String
    get() = getImageId()
