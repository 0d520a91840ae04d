package detection

import app.camera3.CameraController
import app.camera.listeners.CameraResultHandler
import app.camera4.FrameListener
import scanner.detection.DetectionFilter

class CameraFrameBridge(private val camera: CameraController, private val detector: DocumentDetector) : DetectionFilter(camera), FrameListener {

    val enabled = true

    private val frameCallback = CameraResultHandler(this, 5)

    /**
     * Registers with the detector and the camera as soon as the bridge is constructed.
     */
    init {
        detector.addHandler(frameCallback)
        camera.addStateCallback(this)
    }

    /**
     * The frame data and its arguments are ignored. Each frame only triggers a dispatch.
     */
    override fun onFrame(image: ByteArray, rotation: Int, finderRect: List<Int>, bitsPerPixel: Boolean) {
        frameDispatcher.dispatchFrame()
    }

}
