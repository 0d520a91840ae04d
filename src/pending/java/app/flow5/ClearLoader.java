/*
 * Suspending block, run with a CoroutineScope argument, that clears the captured model once and
 * completes with Unit without suspending. Each invoke builds a fresh copy through create, and
 * every copy shares the same model.
 */
package app.flow5;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import coroutines.scope.CoroutineScope;

import state.ClearableModel;

public final class ClearLoader extends SuspendLambda implements Function2 {
    public final ClearableModel model;

    public ClearLoader(ClearableModel model, Continuation continuation) {
        super(2, continuation);
        this.model = model;
    }

    @Override // coroutines.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearLoader(this.model, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        // The scope is cast and then ignored by the body; a non-CoroutineScope argument throws
        // ClassCastException.
        return ((ClearLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // coroutines.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result, so clear is skipped on failure.
        ResultKt.throwOnFailure(result);
        this.model.clear();
        return Unit.INSTANCE;
    }
}
