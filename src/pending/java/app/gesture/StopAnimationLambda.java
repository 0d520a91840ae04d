/*
 * Runs as a one-pass coroutine body that sets the d flag of a shared d0_2 object to true and then
 * calls f(null) on that object's e member, returning Unit. Nothing in it suspends.
 */
package app.gesture;

import S6.m0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import l0.d0_2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

public final class StopAnimationLambda extends SuspendLambda implements Function2 {

    public final d0_2 state;

    public StopAnimationLambda(d0_2 gestureSession, Continuation continuation) {
        super(2, continuation);
        this.state = gestureSession;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create binds a new instance to the same object, and invoke runs that fresh copy at once
        // with Unit as input.
        return new StopAnimationLambda(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StopAnimationLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(
                Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        d0_2 gestureSession = this.state;
        // d is set first, so any work started by f(null) already sees it as true.
        gestureSession.d = true;
        gestureSession.e.f(null);
        return Unit.INSTANCE;
    }
}
