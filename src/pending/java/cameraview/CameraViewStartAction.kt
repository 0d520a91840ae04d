package cameraview

import app.barcode.ui.ScannerViewPresenter
import app.camera4.CameraOpenCallback
import app.geometry.CameraViewTask
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.view.check.CheckCameraView
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView
import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mrz.MRZCameraView
import io.gallero.sdk.ui.view.vin.TorlaRixCameraView
import kotlin.jvm.internal.Ref
import mrz.MrzCameraViewModel
import scannerview.BarcodeViewController
import valsano.FrameOverlayUpdater

/**
 * Runs once the camera has opened. The type decides how view is cast, so a mismatched view throws
 * ClassCastException.
 */
class CameraViewStartAction(private val view: Any, private val type: Int) : CameraOpenCallback {

    override fun onCameraOpened() {
        when (type) {
            0 -> {
                val checkView = view as CheckCameraView
                // Every branch turns the shutter sound off before it prepares the camera.
                checkView.e.cameraView.setShutterSound(false)
                checkView.e.cameraView.prepareCamera()
                checkView.b(checkView.viewModel.showing.value)
            }
            1 -> {
                // For type 1 the view is a Ref holder whose element may be null. In that case
                // nothing is posted.
                val cameraView = (view as Ref.ObjectRef<*>).element as GalleroCameraXView?
                if (cameraView != null) {
                    // Posting runs the task later on the view's message queue, not inside this
                    // callback.
                    cameraView.post(CameraViewTask(cameraView, 0))
                }
            }
            2 -> {
                val documentView = view as GenericDocumentCameraView
                val binding = documentView.c
                binding.cameraView.setShutterSound(false)
                documentView.d(documentView.cameraViewModel.flashEnabled.value)
                binding.cameraView.prepareCamera()
            }
            3 -> {
                val textView = view as TextDataCameraView
                textView.b.cameraView.setShutterSound(false)
                textView.b.cameraView.prepareCamera()
                textView.c(textView.viewModel.flashEnabled.value)
                // Only the text view registers an extra camera callback at this point.
                textView.b.cameraView.addCallback(FrameOverlayUpdater(textView, 0))
            }
            4 -> {
                val cardView = view as HealthInsuranceCardCameraView
                val binding = cardView.h
                binding.cameraView.setShutterSound(false)
                cardView.c(cardView.viewModel.flashEnabled.value)
                binding.cameraView.prepareCamera()
            }
            5 -> {
                val plateView = view as LicensePlateCameraView
                plateView.e.cameraView.setShutterSound(false)
                plateView.e.cameraView.prepareCamera()
                plateView.c(plateView.viewModel.flashEnabled.value)
            }
            6 -> {
                val certificateView = view as MedicalCertificateCameraView
                certificateView.e.cameraView.setShutterSound(false)
                certificateView.b(certificateView.viewModel.flashEnabled.value)
                certificateView.e.cameraView.prepareCamera()
            }
            7 -> {
                val mrzView = view as MRZCameraView
                val binding = mrzView.d
                binding.cameraView.setShutterSound(false)
                // cameraViewModel must be an MrzCameraViewModel here, or the cast throws.
                mrzView.c((mrzView.cameraViewModel as MrzCameraViewModel).flashEnabled.value)
                binding.cameraView.prepareCamera()
            }
            8 -> {
                val vinView = view as TorlaRixCameraView
                vinView.a.cameraView.setShutterSound(false)
                vinView.a.cameraView.prepareCamera()
                vinView.c(vinView.viewModel.flashEnabled.value)
            }
            else -> {
                val barcodeView = view as BarcodeScannerView
                // The safe call skips starting when a is null.
                barcodeView.a?.start()
                val binding = barcodeView.d
                binding.cameraView.setCaptureCallback(ScannerViewPresenter(barcodeView))
                val frameHandler = barcodeView.barcodeDetectorFrameHandler
                // The throttle takes its interval from the controller's frame interval.
                val interval = (barcodeView.viewController as BarcodeViewController).frameInterval
                val throttle = frameHandler.throttle
                throttle.interval = interval
                // Resetting to 0 discards any frame timestamp from before this open.
                throttle.lastFrameTime = 0L
                // Detection is switched on only after the capture callback and the throttle are
                // set up.
                barcodeView.barcodeDetectorFrameHandler.enabled = true
                val cameraView = binding.cameraView
                cameraView.setShutterSound(false)
                cameraView.prepareCamera()
            }
        }
    }
}
