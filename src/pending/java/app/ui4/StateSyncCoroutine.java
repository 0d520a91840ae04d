/*
 * Suspend lambda that, once started, calls b() on the held q_2 and completes with Unit without
 * suspending.
 */
package app.ui4;

import kotlin.ResultKt;

import d1.q_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class StateSyncCoroutine extends SuspendLambda implements Function2 {
    public final q_2 viewModel;

    public StateSyncCoroutine(q_2 viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Ignores the incoming value, here a CoroutineScope, and builds a fresh instance around
        // the same q_2.
        return new StateSyncCoroutine(viewModel, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Each invoke starts a new instance rather than reusing this one, passing Unit as the
        // initial result.
        return ((StateSyncCoroutine) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed incoming result before b() is reached.
        ResultKt.throwOnFailure(o);
        viewModel.b();
        return Unit.INSTANCE;
    }
}
