package io.gallero.sdk.core.contourdetector

import android.graphics.PointF

/**
 * Result of the native contour detection. polygonF holds the page corners in 0..1 image
 * coordinates (top-left, top-right, bottom-right, bottom-left), or nothing; the lines are the
 * page's edges that were found (top and bottom, left and right).
 */
class DetectionResult(
    @JvmField val status: DocumentDetectionStatus,
    @JvmField val polygonF: List<PointF>,
    @JvmField val horizontalLines: List<Line2D>,
    @JvmField val verticalLines: List<Line2D>,
)
