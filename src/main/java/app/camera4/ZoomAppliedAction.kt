package app.camera4

import android.hardware.Camera

/** Once a zoom is applied, the view keeps the camera's parameters with the new zoom. */
class ZoomAppliedAction(
    private val view: AutoFocusCameraView,
    private val camera: Camera,
    private val kind: Int,
) : Runnable {
    override fun run() {
        view.cameraParameters = camera.parameters
    }
}
