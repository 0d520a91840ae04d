package app.barcode.scanning

import app.controller.ScannerViewController
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

// Provide the inverted flag to the barcode detector frame handler.
class SetDetectorFlagCoroutine(
    private val cameraView: BarcodeCameraView,
) {
    /**
     * The flag is inverted: run(true) sets enabled2 to false. Either cast throws if the view types
     * differ.
     */
    suspend fun run(enabled: Boolean) {
        val vc = cameraView.cameraBinding.b.viewController as ScannerViewController
        val scanner = vc.view as BarcodeScannerView
        val detector = scanner.barcodeDetectorFrameHandler
        detector.enabled2 = !enabled
    }
}
