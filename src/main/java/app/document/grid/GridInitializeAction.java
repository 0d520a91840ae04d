/*
 * Two-argument suspend lambda that, when run with a FlowCollector, initialises the remote config
 * held by its ReviewDependencies owner and completes with Unit without suspending or emitting
 * anything.
 */
package app.document.grid;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class GridInitializeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ReviewDependencies owner;

    public GridInitializeAction(ReviewDependencies reviewDependencies, Continuation continuation) {
        super(2, continuation);
        this.owner = reviewDependencies;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GridInitializeAction(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh copy through create, bound to the same owner, and starts it
        // with Unit so runs share no state.
        return ((GridInitializeAction) create((FlowCollector) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before the remote config is touched.
        ResultKt.throwOnFailure(obj);
        this.owner.getRemoteConfig().initialize();
        return Unit.INSTANCE;
    }
}
