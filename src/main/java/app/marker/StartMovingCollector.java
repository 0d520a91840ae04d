/*
 * Starts the collection that moves a marker by its drags. create records the CoroutineScope this
 * runs in. invokeSuspend then wraps the flow held in the scope field with onEach and an
 * OffsetUpdater bound to offsetState, and launches that flow in the recorded CoroutineScope. It
 * returns immediately, and offset updates keep arriving for as long as the launched job collects.
 */
package app.marker;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.Flow;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

public final class StartMovingCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState offsetState;
    public final Flow scope;
    public Object value;

    public StartMovingCollector(Flow scope, MutableState offsetState, Continuation completion) {
        super(2, completion);
        this.scope = scope;
        this.offsetState = offsetState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StartMovingCollector collector = new StartMovingCollector(
                this.scope, this.offsetState, completion
        );
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartMovingCollector) create((CoroutineScope) scope,
                (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope runScope = (CoroutineScope) this.value;
        // The updater has no completion of its own; each flow element passes through its invoke
        // and create, which makes a separate instance that carries the event.
        OffsetUpdater updater = new OffsetUpdater(this.offsetState, null);
        Flow flow = FlowKt.onEach(this.scope, updater);
        FlowKt.launchIn(flow, runScope);
        return Unit.INSTANCE;
    }
}
