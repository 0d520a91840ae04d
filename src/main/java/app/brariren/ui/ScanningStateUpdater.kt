/*
 * Switches the camera view between processing and live scanning. While active it shows the
 * progress view, disables the shutter, stops frame handling, the camera controller and the
 * preview, and posts a fade with 0. When inactive it undoes these steps, posts a fade with 1 and
 * shows the finder overlay.
 */
package app.brariren.ui

import androidx.core.view.isVisible
import cameraview.BaseCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import polygon.FadeAnimationRunnable

internal class ScanningStateUpdater(
    private val view: MedicalCertificateCameraView
) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        view.binding.progressView.isVisible = active
        view.binding.shutterButton.isEnabled = !active
        if (active) {
            view.frameHandler.enabled = false
            view.cameraController?.updateActive(false)
            view.binding.galleroCameraView.stopPreview()
            view.binding.fadeAnimationView.post(FadeAnimationRunnable(view.binding.fadeAnimationView, 0))
        } else {
            // post puts the fade on the view's message queue, so it runs after this call returns
            // rather than right away.
            view.binding.fadeAnimationView.post(FadeAnimationRunnable(view.binding.fadeAnimationView, 1))
            view.frameHandler.enabled = true
            view.cameraController?.updateActive(true)
            view.binding.finderOverlay.isVisible = true
            view.binding.galleroCameraView.startPreview()
            // Cancelling the focus point hands focusing back to the camera's continuous focus
            // (the CameraX view's; the Camera1 view keeps no focus point).
            (view.binding.galleroCameraView.galleroCameraView as? BaseCameraView)?.cancelFocus()
        }
    }
}
