package app.bramedex

import app.camera4.FailureResult
import app.camera4.SuccessResult
import io.gallero.ehicscanner.model.EhicDetectionStatus
import io.gallero.ehicscanner.model.EhicRecognitionResult
import app.util2.ScanResult
import app.savedstate.ScanFrontEvent

/**
 * Forwards a successful card recognition, or reports that the detection was lost.
 */
class DetectionResultHandler2(val result: ScanResult, val viewModel: HealthCardViewModel) {

    suspend fun run() {
        if (result is SuccessResult) { // Extract data from verified results
            // A null result or any status other than SUCCESS is ignored, with no flag change and
            // no event.
            val extractedData = result.value as EhicRecognitionResult?

            if (extractedData != null && extractedData.status == EhicDetectionStatus.SUCCESS) {
                viewModel.isDetected.value = true
                viewModel.channel.send(HealthInsuranceCardScanned(extractedData))
            }
        } else if (result is FailureResult) { // Clear the detection flag on failure
            // Result types other than SuccessResult and FailureResult change nothing.
            viewModel.isDetected.value = false
            viewModel.channel.send(ScanFrontEvent)
        }
    }
}
