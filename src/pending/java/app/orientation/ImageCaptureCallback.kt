/*
 * Dispatches each scanned frame to one of six handlers chosen by the integer kind, casting the
 * untyped target to the class that kind expects, so a kind paired with the wrong target throws
 * ClassCastException on the first frame. Kinds 0 and 4 pass the picture to a scanner view. Kinds 1
 * and 2 deactivate the shutter button, update view-model flags and start a background processing
 * job. Kind 3 and every other value only clear queued handler work.
 */
package app.orientation

import app.barcode2.BarcodeScanController
import app.camera4.AbstractPreviewCallback
import app.camera4.CaptureInfo
import app.brariren.ui.ScanProcessor
import app.sensor.CameraShakeController
import cameraview.DocumentCropper
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.docdetection.ui.DocumentScannerView
import io.gallero.sdk.ui.view.check.CheckCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import concurrency.CoroutineLauncher

/**
 * Hands a captured picture to the scanner view or controller selected by [kind].
 */
internal class ImageCaptureCallback(
    private val target: Any,
    private val kind: Int,
) : AbstractPreviewCallback() {

    override fun scanFrame(image: ByteArray, captureInfo: CaptureInfo) {
        when (kind) {
            0 -> {
                val scannerView = target as DocumentScannerView
                scannerView.apply {
                    // The safe call drops the frame when a is null.
                    a?.onPictureTaken(image, captureInfo)
                }
            }

            1 -> {
                val cameraView = target as CheckCameraView
                cameraView.e.apply {
                    shutterButton.setActive(false)
                    cameraView.viewModel.apply {
                        _isProcessing.updateState(null, true)
                        _isScanningEnabled.updateState(null, false)
                        // The previous job is cancelled before the new one is launched, so a new
                        // frame replaces any crop still running. scanJob then holds the new job so
                        // the next frame can cancel it.
                        scanJob?.cancel(null)
                        scanJob = CoroutineLauncher.launch(
                            viewModelScope,
                            dispatchers.background,
                            null,
                            DocumentCropper(this, image, captureInfo, null),
                            2,
                        )
                    }
                }
            }

            2 -> {
                val cameraView = target as MedicalCertificateCameraView
                cameraView.e.apply {
                    shutterButton.setActive(false)
                    cameraView.viewModel.apply {
                        // Both flags are updated before the new job starts, so the state shown
                        // during processing is set first.
                        _hasError.updateState(null, true)
                        _isScanning.updateState(null, false)
                        scanJob?.cancel(null)
                        scanJob = CoroutineLauncher.launch(
                            viewModelScope,
                            dispatchersProvider.background,
                            null,
                            ScanProcessor(this, image, captureInfo, null),
                            2,
                        )
                    }
                }
            }

            3 -> {
                val controller = target as BarcodeScanController
                // Every queued message is removed and the pending flag is cleared; the frame bytes
                // are ignored here.
                controller.handler.removeCallbacksAndMessages(null)
                controller.resetPending.set(false)
            }

            4 -> {
                val scannerView = target as BarcodeScannerView
                scannerView.apply {
                    a?.onPictureTaken(image, captureInfo)
                }
            }

            else -> {
                // Any kind other than 0 to 4, negative values included, ends up here.
                val controller = target as CameraShakeController
                controller.handler.removeCallbacksAndMessages(null)
                controller.pendingPost.set(false)
                // stop() runs only after the queue has been emptied and the flag cleared.
                controller.stop()
            }
        }
    }
}
