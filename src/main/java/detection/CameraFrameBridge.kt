package detection

import app.camera3.CameraController
import app.camera4.DetectionHandler
import app.camera4.FrameListener
import app.camera4.SuccessResult
import app.util2.ScanResult
import scanner.detection.DetectionFilter
import scanner.detection.DetectionParam

/**
 * The scanner's auto-snapping controller: while active, each page the detector finds goes through
 * the detection filter (the same status 16 frames in a row, the page where it was) to the shake
 * controller, which snaps once the camera has held still.
 */
class CameraFrameBridge(@JvmField val camera: CameraController, @JvmField val detector: DocumentDetector) :
    DetectionFilter(camera), FrameListener {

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

    /** A picture taken, by hand or snapped, starts the snap's wait afresh. */
    override fun onFrame(image: ByteArray, orientation: Int, finderRect: List<*>, isPreview: Boolean) {
        reset()
    }
}
