/*
 * Switches the camera view between its busy state and live scanning.
 */
package cameraview

import androidx.core.view.isVisible
import io.gallero.sdk.ui.view.check.CheckCameraView
import polygon.FadeAnimationRunnable

fun CheckCameraView.updateScanningState(viewModel: CheckScanViewModel, scanning: Boolean) {
    binding.scanningIndicator.isVisible = scanning
    binding.shutterButton.isEnabled = !scanning
    // When scanning is true, the shutter, frame handling and auto snapping stop and the fade view
    // gets 0; otherwise it gets 1, and auto snapping follows autoSnapEnabled.
    if (scanning) {
        frameHandler.enabled = false
        autoSnappingController.setActive(false)
        binding.autoSnapView.stop()
        binding.fadeView.post(FadeAnimationRunnable(binding.fadeView, 0))
    } else {
        binding.fadeView.post(FadeAnimationRunnable(binding.fadeView, 1))
        frameHandler.enabled = true
        autoSnappingController.setActive(viewModel.autoSnapEnabled.value)
        binding.resultView.isVisible = true
        binding.autoSnapView.start()
        binding.autoSnapView.show()
    }
}
