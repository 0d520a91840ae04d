package cameraview

import app.barcode.ui.ScannerViewPresenter
import camerabase.CameraOpenCallback
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import viewcontrol.BarcodeViewController

/**
 * Runs once the camera has opened. The type decides how view is cast, so a mismatched view throws
 * ClassCastException.
 *
 * Kinds 0 to 8 (check, a camera view held in a Ref, generic document, text line, health card,
 * licence plate, medical certificate, MRZ and VIN camera views) wait: the views' binding and
 * view-model members they call are in no file; those screens set their own open callbacks.
 */
class CameraViewStartAction(private val view: Any, private val type: Int) : CameraOpenCallback {

    override fun onCameraOpened() {
        when (type) {
            else -> {
                val barcodeView = view as BarcodeScannerView
                // WAITS: the detection controller (app.barcode2.BarcodeScanController, pending) that
                // the barcode view holds and starts here.
                // barcodeView.a?.start()
                val binding = barcodeView.binding
                binding.galleroCameraView.setCaptureCallback(ScannerViewPresenter(barcodeView))
                val frameHandler = barcodeView.barcodeDetectorFrameHandler
                // The throttle takes its interval from the controller's frame interval.
                val interval = (barcodeView.viewController as BarcodeViewController).detectionIntervalInMs
                val throttle = frameHandler.throttle
                throttle.intervalMillis = interval
                // Resetting to 0 discards any frame timestamp from before this open.
                throttle.nextScanMillis = 0L
                // Detection is switched on only after the capture callback and the throttle are
                // set up.
                barcodeView.barcodeDetectorFrameHandler.enabled2 = true
                val cameraView = binding.galleroCameraView
                // GalleroCameraXView prepares its use cases as it binds, before this callback.
                cameraView.setShutterSound(false)
                // GalleroCameraXView starts its preview as it binds, so the camera view's detection
                // resumes here (as the camera event handler's onPreviewStarted does on CameraX).
                barcodeView.scannerContainer?.let { BarcodeCameraView.resumeDetection(it) }
            }
        }
    }
}
