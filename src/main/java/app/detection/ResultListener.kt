/*
 * Receives scan results for one of two owners chosen by kind. For kind 0 the owner is a
 * RecognizerHandlerImpl that is told about successful recognitions. Otherwise it is a
 * MedicalCertificateCameraView whose view model gets a capture hint. It never consumes a result
 * and always returns false.
 */
package app.detection

import app.camera4.DetectionHandler
import app.camera4.SuccessResult
import app.brariren.ui.ScannerViewModel
import detection.DetectionResult2
import app.util2.ScanResult
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView

class ResultListener(val owner: Any, val kind: Int) : DetectionHandler {
    override fun onResult(result: ScanResult): Boolean {
        when (kind) {
            0 -> {
                val r = owner as RecognizerHandlerImpl
                if (result is SuccessResult) {
                    val detectionResult = result.value as DetectionResult2
                    // Events are raised only while the controller is active and only for
                    // successful recognitions.
                    if (r.active) {
                        val recognitionSuccessful = detectionResult.recognitionSuccessful
                        if (recognitionSuccessful) {
                            r.onTrigger(Param(recognitionSuccessful))
                        }
                    }
                }
            }
            else -> {
                val viewModel: ScannerViewModel = (owner as MedicalCertificateCameraView).viewModel
                // The hint is set only on success, only while scanning, and only more than 3000 ms
                // after the view model's startTime; a null capturing text clears it to an empty
                // string.
                if (result is SuccessResult && System.currentTimeMillis() - viewModel.startTime > 3000L && viewModel.isScanning.value) {
                    val text = viewModel.scanState.capturing
                    viewModel.hintText.value = text ?: ""
                }
            }
        }
        return false
    }
}
