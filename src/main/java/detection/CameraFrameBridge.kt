package detection

import app.camera3.CameraController
import app.camera4.DetectionHandler
import app.camera4.FrameListener
import app.camera4.SuccessResult
import app.sensor.CameraShakeController
import app.util2.ScanResult
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import scanner.detection.DetectionParam

/**
 * The scanner's auto-snapping controller: while active, each page the detector finds goes to the
 * shake controller, which snaps once the camera has held still; any status but OK stops it.
 * (`scanner.detection.DetectionFilter`, which would also ask for repeated statuses and
 * overlapping polygons, waits for its filters, which no file holds.)
 */
class CameraFrameBridge(@JvmField val camera: CameraController, @JvmField val detector: DocumentDetector) :
    CameraShakeController(camera), FrameListener {

    @JvmField
    val enabled = true

    @JvmField
    val frameCallback = object : DetectionHandler {
        override fun onResult(result: ScanResult): Boolean {
            if (active && result is SuccessResult) {
                val frame = result.value as DetectionSnapshot
                onTrigger(DetectionParam(frame.detectionStatus, frame.polygon))
            }
            return false
        }
    }

    /**
     * Registers with the detector and the camera as soon as the bridge is constructed.
     */
    init {
        detector.addHandler(frameCallback)
        camera.addStateCallback(this)
    }

    override fun canTrigger(param: Any): Boolean =
        if ((param as DetectionParam).status == DocumentDetectionStatus.OK) {
            super.canTrigger(param)
        } else {
            reset()
            false
        }

    /** A picture taken, by hand or snapped, starts the snap's wait afresh. */
    override fun onFrame(image: ByteArray, orientation: Int, finderRect: List<*>, isPreview: Boolean) {
        reset()
    }
}
