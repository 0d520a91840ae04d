package scanner.detection

import app.camera3.CameraController
import app.filters.RepeatFilter
import app.polygon.IntersectPolygonFilter
import app.sensor.CameraShakeController
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus

abstract class DetectionFilter(
    cameraView: CameraController,
) : CameraShakeController<DetectionParam>(cameraView = cameraView) {
    val statusFilter = RepeatFilter<DocumentDetectionStatus>(
        maxCount = 16,
    )
    val polygonFilter = IntersectPolygonFilter()

    /**
     * Also clears the last polygon, so the next polygon check has no earlier polygon to compare
     * against.
     */
    final override fun stop() {
        super.stop()
        polygonFilter.lastPolygon = null
    }

    /**
     * The polygon filter is consulted only after the status filter passes. On any failure the
     * shake controller is stopped, but lastPolygon is kept.
     */
    final override fun tryTrigger(param: DetectionParam) =
        if (
            statusFilter.check(param.status) &&
            polygonFilter.check(param.polygon)
        ) {
            super.tryTrigger(param)
        } else {
            super.stop()
            false
        }
}
