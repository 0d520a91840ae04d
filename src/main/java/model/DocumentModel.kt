package model

import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.process.model.DocumentQuality

/**
 * A stored page as PageCreator writes it: its id, filters, crop polygon, detection result, source
 * and the paths of its original, document, unfiltered and preview images. Null filters are kept
 * apart from an empty list.
 */
data class DocumentModel(
    val imageId: String,
    val filters: List<ParametricFilter>?,
    val polygon: List<PointF>,
    val detectionStatus: DocumentDetectionStatus?,
    val documentQuality: DocumentQuality?,
    val source: PageImageSource?,
    val originalImagePath: String,
    val documentImagePath: String?,
    val unfilteredDocumentImagePath: String?,
    val documentPreviewPath: String?,
)
