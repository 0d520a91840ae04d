/*
 * Decides whether a document detection may trigger. Each DetectionParam must pass the status
 * filter and then the polygon filter before the shake controller's own check decides. A failed
 * check resets only the parent's state, while a full reset also drops the remembered polygon.
 */
package scanner.detection

import app.camera3.CameraController
import app.filters.RepeatFilter
import app.polygon.IntersectPolygonFilter
import app.sensor.CameraShakeController
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus

abstract class DetectionFilter(
    cameraView: CameraController,
) : CameraShakeController(cameraView = cameraView) {
    val statusFilter = RepeatFilter<DocumentDetectionStatus>(
        maxCount = 16,
    )
    val polygonFilter = IntersectPolygonFilter()

    final override fun reset() {
        super.reset()
        polygonFilter.lastPolygon = null
    }

    /**
     * Because of the short-circuit, the polygon filter is not consulted when the status check
     * fails.
     */
    final override fun canTrigger(param: Any) =
        if (
            statusFilter.check((param as DetectionParam).status) &&
            polygonFilter.check(param.polygon)
        ) {
            super.canTrigger(param)
        } else {
            super.reset()
            false
        }
}
