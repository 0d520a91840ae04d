/*
 * Runs as a coroutine block that ValsaNoViewModel launches for each scan result. It updates
 * isReady and sends at most one event on stepChannel.
 */
package valsano

import app.util2.ScanResult
import app.camera4.FailureResult
import app.camera4.SuccessResult
import app.savedstate.ScanFrontEvent as StartScanningEvent
import app.savedstate.ScannerEvent as ScannerUiEvent
import kotlinx.coroutines.CoroutineScope
import scanner.textdata.ValsaNoStepResult
import generictext.TextRecognitionResult as GenericTextRecognitionResult

/**
 * Turns a scan result into a screen event: a validated text line is sent as the step's result, a
 * failure asks the screen to start scanning again.
 */
class ScanResultCollector internal constructor(val state: ScanResult, internal val viewModel: ValsaNoViewModel) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (state is SuccessResult) {
            // A success whose value is null ends here, with no event sent and isReady unchanged.
            val value = state.value as GenericTextRecognitionResult? ?: return
            if (value.validationSuccessful && value.rawText.isNotBlank()) {
                viewModel.isReady.value = true

                // currentStep is lateinit, so this throws if no step was assigned before a valid
                // result arrives.
                val step = viewModel.currentStep.value

                val newResult = ValsaNoStepResult(
                    step.stepTag,
                    value.rawText,
                    value.confidenceValue
                )
                val event: ScannerUiEvent = ValsaNoStepScanned(newResult)
                viewModel.stepChannel.send(event)
            }
        } else if (state is FailureResult) {
            viewModel.isReady.value = false
            viewModel.stepChannel.send(StartScanningEvent)
        } else {
            // Any ScanResult that is neither a success nor a failure throws here instead of being
            // ignored.
            throw NoWhenBranchMatchedException()
        }
    }
}
