/*
 * Walks from the camera view through its scanner view controller to the detector frame handler.
 * run(true) clears enabled2 and run(false) sets it.
 */
package app.barcode.scanning

import viewcontrol.BarcodeViewController as ScannerViewController
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

// Provide the inverted flag to the barcode detector frame handler.
class SetDetectorFlagCoroutine(
    private val cameraView: BarcodeCameraView,
) {
    suspend fun run(enabled: Boolean) {
        // Both casts throw if the types differ.
        val vc = cameraView.cameraBinding.scannerView.viewController as ScannerViewController
        val scanner = vc.target as BarcodeScannerView
        val detector = scanner.barcodeDetectorFrameHandler
        detector.enabled2 = !enabled
    }
}
