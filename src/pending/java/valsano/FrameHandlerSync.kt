/*
 * Suspend lambda, collected with a Boolean pause flag, that turns the view's frame handler on or
 * off. Each invoke copies the flag into a fresh instance through create and runs that instance's
 * body at once.
 */
package valsano

import app.util2.checkResult
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * Enables the frame handler of the view while the collected flag is false.
 */
class FrameHandlerSync(val view: TextDataCameraView, completion: Continuation<Unit>?) :
    SuspendLambda(2, completion), Function2<Boolean, Continuation<Unit?>, Any?> {
    private var isPaused: Boolean = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val instance = FrameHandlerSync(view, completion as Continuation<Unit>?)
        instance.isPaused = value as Boolean
        return instance
    }

    override fun invoke(p1: Boolean, p2: Continuation<Unit?>): Any? {
        val boxedValue = p1
        return (create(boxedValue, p2) as FrameHandlerSync).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        checkResult(result)
        val currentlyPaused: Boolean = isPaused
        // The flag is inverted: true disables frame handling and false enables it.
        view.frameHandler.isEnabled = !currentlyPaused
        return Unit
    }
}
