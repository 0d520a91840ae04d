/*
 * Reaches the detector frame handler through the camera view's scanner view controller and that
 * controller's target view, then replaces the handler's filter with the given BarcodeFilter.
 */
package app.barcode.scanning

import app.barcode2.BarcodeFilter
import viewcontrol.BarcodeViewController as ScannerViewController
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

// Provide the detector state to the barcode detector frame handler.
class SetDetectorStateCoroutine(
    private val cameraView: BarcodeCameraView,
) {
    suspend fun run(detectorState: BarcodeFilter) {
        // Either cast throws ClassCastException if the controller or its target has another type.
        val vc = cameraView.cameraBinding.scannerView.viewController as ScannerViewController
        val scanner = vc.target as BarcodeScannerView
        val detector = scanner.barcodeDetectorFrameHandler
        detector.filter = detectorState
    }
}
