/*
 * Starts the collection that mirrors the current drag phase of a DragScope flow into stateHolder.
 * When this runs with a CoroutineScope, create stores that scope in value. invokeSuspend then
 * attaches a StateCollector to the flow held in the scope field with onEach and launches it in
 * that CoroutineScope. It returns at once without suspending, and the launched collection runs
 * until the flow ends or that CoroutineScope is cancelled.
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

public final class StartIdleCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Flow scope;
    public final MutableState stateHolder;
    public Object value;

    public StartIdleCollector(Flow scope, MutableState stateHolder, Continuation completion) {
        super(2, completion);
        this.scope = scope;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StartIdleCollector collector = new StartIdleCollector(this.scope, this.stateHolder, completion);
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartIdleCollector) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope runScope = (CoroutineScope) this.value;
        // The collector gets no completion here. onEach calls it as a function for each element,
        // which goes through its create, so each event gets a fresh instance.
        StateCollector collector = new StateCollector(this.stateHolder, null);
        Flow flow = FlowKt.onEach(this.scope, collector);
        FlowKt.launchIn(flow, runScope);
        return Unit.INSTANCE;
    }
}
