/*
 * Passes a non-null value to the auto-snapping sensitivity controller's slider, reached by casting
 * the scanner view controller to DocumentScannerListener; null is ignored.
 */
package app.camera.listeners

import app.orientation.DocumentScannerListener
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView

suspend fun DocumentScannerCameraView.setSliderValue(value: Float?) {
    value?.let { (binding.scannerView.viewController as DocumentScannerListener)
            .components.autoSnappingController.autoSnappingSensitivityController.setSliderValue(it) }
}
