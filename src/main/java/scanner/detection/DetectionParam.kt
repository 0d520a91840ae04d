/*
 * Holds one detection result, its status plus polygon points, as read by
 * DetectionFilter.canTrigger.
 */
package scanner.detection

import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus

data class DetectionParam(
    val status: DocumentDetectionStatus,
    val polygon: List<PointF>,
) {
    override fun toString(): String = "Param(status=$status, polygon=$polygon)"
}
