/*
 * Runs as a coroutine body that marks a shared d0_2 object by setting its c flag to true, then
 * calls f(null) on its e member and completes with Unit. It never suspends.
 */
package app.gesture;

import S6.m0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import l0.d0_2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

public final class SettleFlagLambda extends SuspendLambda implements Function2 {

    public final d0_2 state;

    public SettleFlagLambda(d0_2 gestureSession, Continuation continuation) {
        super(2, continuation);
        this.state = gestureSession;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each invocation builds a new frame over the same object, so running it twice sets c and
        // calls f(null) twice.
        return new SettleFlagLambda(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SettleFlagLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(
                Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        d0_2 gestureSession = this.state;
        // Writing c before f(null) makes the flag visible to whatever that call runs.
        gestureSession.c = true;
        gestureSession.e.f(null);
        return Unit.INSTANCE;
    }
}
