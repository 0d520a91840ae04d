package valsano

import app.util2.checkResult
import app.util2.ScanResult
import app.frames.FailureResult
import app.camera4.SuccessResult
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import scanner.textdata.ValsaNoStepResult
import text.selection.GenericTextRecognitionResult

/**
 * State machine: label 0 is the first run, and labels 1 and 2 resume after a send suspended.
 */
class ScanResultCollector(val state: ScanResult, val viewModel: ValsaNoViewModel, completion: Continuation<Unit?>?) :
    SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit?>, Any?> {
    private var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit?> {
        return ScanResultCollector(state, viewModel, completion as Continuation<Unit?>?)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit?>): Any? {
        return (create(p1, p2) as ScanResultCollector).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                checkResult(result)
                if (state is SuccessResult) {
                    // A null success value ends the run with nothing sent and isReady unchanged.
                    val value = state.value as GenericTextRecognitionResult? ?: return null
                    // Only validated text that is not blank counts; otherwise nothing is sent.
                    if (value.validationSuccessful && value.rawText.isNotBlank()) {
                        viewModel.isReady.value = true

                        val step = viewModel.currentStep.value

                        val newResult = ValsaNoStepResult(
                            step.stepTag,
                            value.rawText,
                            value.confidenceValue
                        )
                        val event: ScannerUiEvent = ValsaNoStepScanned(newResult)
                        // Set before sending, so a suspended send resumes in branch 1, which only
                        // rethrows a failure.
                        label = 1
                        if (viewModel.stepChannel.send(event, this) === COROUTINE_SUSPENDED)
                            return COROUTINE_SUSPENDED
                    }
                } else if (state is FailureResult<*>) {
                    // A failure clears isReady and asks the screen to start scanning again.
                    viewModel.isReady.value = false
                    label = 2
                    if (viewModel.stepChannel.send(StartScanningEvent, this) === COROUTINE_SUSPENDED)
                        return COROUTINE_SUSPENDED
                } else {
                    // Any other ScanResult subtype is rejected.
                    throw NoWhenBranchMatchedException()
                }
            }
            1 -> checkResult(result)
            2 -> checkResult(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
