/*
 * Suspending two-argument lambda that takes an HttpCallResult and finishes at once. It never
 * suspends, and it completes with Unit unless it is resumed with a failure.
 */
package app.event;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.pipeline.HttpCallResult;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class EffectSuspend extends SuspendLambda implements Function2 {
    public EffectSuspend(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override // coroutines.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new EffectSuspend(2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object callResult, Object completion) {
        // The first argument is cast to HttpCallResult, so any other type throws
        // ClassCastException before the body runs.
        return ((EffectSuspend) create((HttpCallResult) callResult, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // coroutines.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here instead of returning Unit.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
