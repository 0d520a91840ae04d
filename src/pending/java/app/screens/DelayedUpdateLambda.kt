/*
 * Runs a two-step suspend state machine over an Int page index. invoke builds a fresh copy through
 * create, which records the index, and runs it. The first step passes 1000L to yh.I_2.m. The
 * second builds an r0.k value from the index and label's fields and hands it to label.o.c.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.screens

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Waits one second, then animates the grid to the given page index.
class DelayedUpdateLambda(
    val label: q0.y_2,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var resumeStep = 0
    var pageIndex = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val i = (value as Number).toInt()
        val lambda = DelayedUpdateLambda(label, completion as Continuation<Any?>)
        lambda.pageIndex = i
        return lambda as Continuation<Unit>
    }

    /**
     * Each call starts a new instance through create, so invoke never advances this object's own
     * resumeStep; p2 must be a Continuation.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val p1Int = (p1 as Number).toInt()
        return (create(p1Int, p2 as Continuation<*>) as DelayedUpdateLambda)
            .invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val i: Int
        // Step 1 resumes after yh.I_2.m suspended and reads the index back from pageIndex; step 2
        // resumes after c suspended and only checks its result.
        if (resumeStep != 0) {
            if (resumeStep == 1) {
                i = pageIndex
                result.throwOnFailure()
            } else if (resumeStep == 2) {
                result.throwOnFailure()
                return Unit
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        } else {
            result.throwOnFailure()
            i = pageIndex
            // The index is stored before the first suspension so that a resume at step 1 can read
            // it back.
            pageIndex = i
            this.resumeStep = 1
            if (yh.I_2.m(1000L, this) == suspended) {
                return suspended
            }
        }
        // Set before the second call, so a resume after it returns Unit at once.
        this.resumeStep = 2
        val capacity = q0.y_2.u
        val listState = label.c.value as q0.p_2
        val screenWidth = listState.g * 100
        val name = (label.c.value as q0.p_2).f
        var mode = r0.l_2.a
        val cameraEntry = label.o
        // label.o goes into the r0.k value and also receives it through c, together with this
        // continuation.
        val event = r0.k(i, name, cameraEntry, 0, screenWidth, null)
        return if (cameraEntry.c(event, this) == suspended) suspended else Unit
    }
}
