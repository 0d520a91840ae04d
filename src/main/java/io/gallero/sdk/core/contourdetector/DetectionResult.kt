package io.gallero.sdk.core.contourdetector

import android.graphics.PointF

/**
 * Result of the native contour detection. polygonF holds the page corners in 0..1 image
 * coordinates (top-left, top-right, bottom-right, bottom-left), or nothing.
 */
class DetectionResult(
    @JvmField val status: DocumentDetectionStatus,
    @JvmField val polygonF: List<PointF>,
)
