package valsano

import app.util2.checkResult
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

class ScanStartCollector(val viewModel: ValsaNoViewModel, completion: Continuation<Unit?>?) :
    SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit?>, Any?> {
    private var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit?> {
        return ScanStartCollector(viewModel, completion as Continuation<Unit?>?)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit?>): Any? {
        return (create(p1, p2) as ScanStartCollector).invokeSuspend(Unit)
    }

    /**
     * Sends ScanBackEvent once. On resume, label 1 only rethrows a failure.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                checkResult(result)
                // Set before sending, so a suspended send resumes in branch 1 instead of sending
                // again.
                label = 1
                if (viewModel.stepChannel.send(ScanBackEvent, this) === COROUTINE_SUSPENDED)
                    return COROUTINE_SUSPENDED
            }
            1 -> checkResult(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
