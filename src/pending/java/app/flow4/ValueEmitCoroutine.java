/*
 * Two-argument suspend lambda that passes a CachedProductsRepository to k on the scope's state and
 * finishes without suspending.
 */
package app.flow4;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ValueEmitCoroutine extends SuspendLambda implements Function2 {
    public Object value;
    public final PageStorageSettings scope;

    public ValueEmitCoroutine(PageStorageSettings scope, Continuation completion) {
        super(2, completion);
        this.scope = scope;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each create yields a fresh instance sharing the same scope, with the first argument kept
        // in value.
        ValueEmitCoroutine coroutine = new ValueEmitCoroutine(scope, completion);
        coroutine.value = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The arguments must be a CachedProductsRepository and a Continuation, or the casts throw
        // ClassCastException.
        return ((ValueEmitCoroutine) create((CachedProductsRepository) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception of a failed incoming result, so k runs only on success.
        ResultKt.throwOnFailure(o);
        CachedProductsRepository item = (CachedProductsRepository) value;
        scope.state.k(item);
        return Unit.INSTANCE;
    }
}
