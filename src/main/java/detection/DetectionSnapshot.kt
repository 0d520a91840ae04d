/*
 * Holds one frame's detection outcome: the status, the polygon, the frame's rotation and size, a
 * score and the required aspect ratios.
 */
package detection

import android.graphics.PointF
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import java.util.Collections

class DetectionSnapshot(
    val detectionStatus: DocumentDetectionStatus,
    polygon: List<PointF>?,
    val rotation: Int,
    val width: Int,
    val height: Int,
    val detectionScore: Double,
    /** Aspect ratios required for correct document detection. */
    val aspectRatios: List<AspectRatio>?
) {
    /**
     * Wraps the given list in a read-only view, so passing a null polygon throws
     * NullPointerException here.
     */
    val polygon: List<PointF> = Collections.unmodifiableList(polygon)
}
