package app.camera4

import android.hardware.Camera
import camera.preview.AutoFocusTask
import camera.preview.BaseCameraView
import io.gallero.sdk.util.snap.Utils

/**
 * What the Camera1 view posts to itself: 0 ends a focus run (back to continuous focus), 1 hides
 * the focus result, 2 focuses on the touched area (or the centre), 3 tells the open callback the
 * camera is open, 4 and 5 apply the optical and the absolute zoom, 6 clears the focus rectangle.
 */
class CameraRunnable(private val view: AutoFocusCameraView, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                view.resetFocus()
                val params = view.cameraParameters ?: return
                Utils.enableContinuousFocus(params)
                view.setCameraParameters(params)
            }
            1 -> if (view.focusPaint.color != -1) {
                view.focusPaint.alpha = 0
                view.invalidate()
            }
            2 -> {
                val params = view.cameraParameters ?: return
                view.focusing = true
                if (Camera.Parameters.FOCUS_MODE_AUTO in params.supportedFocusModes.orEmpty()) {
                    params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                }
                view.applyFocusAndMetering(params)
                view.setCameraParameters(params)
                BaseCameraView.cameraHandler.post(AutoFocusTask(view, 0))
            }
            3 -> view.cameraOpenCallback.onCameraOpened()
            4 -> AutoFocusCameraView.applyOpticalZoom(view)
            5 -> AutoFocusCameraView.applyAbsoluteZoom(view)
            else -> {
                view.focusRect = null
                view.invalidate()
            }
        }
    }
}
