/*
 * Reaches the auto-snapping controller through the camera view's binding, its view controller and
 * that controller's view, then sets active to the given flag.
 */
package app.barcode.scanning

import app.controller.ScannerViewController
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

// Propagate the automatic snapping flag to the auto-snapping controller.
class SetAutoSnappingCoroutine(
    private val cameraView: BarcodeCameraView,
) {
    suspend fun run(autoSnappingEnabled: Boolean) {
        // Either cast throws if the types differ.
        val vc = cameraView.cameraBinding.b.viewController as ScannerViewController
        val scanner = vc.view as BarcodeScannerView
        val controller = scanner.autoSnappingController
        controller.active = autoSnappingEnabled
    }
}
