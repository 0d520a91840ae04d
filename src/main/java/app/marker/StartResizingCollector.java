/*
 * Starts the collection that resizes a marker from its drags. create records the CoroutineScope
 * this runs in. invokeSuspend then attaches a SizeCollector, bound to sizeState and minSize, to
 * the flow held in the scope field with onEach, and launches it in that CoroutineScope. It returns
 * without suspending, while the launched job keeps applying resize events.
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

public final class StartResizingCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Flow scope;
    public final MutableState sizeState;
    public final float minSize;
    public Object value;

    public StartResizingCollector(Flow scope, MutableState sizeState, float minSize, Continuation completion) {
        super(2, completion);
        this.scope = scope;
        this.sizeState = sizeState;
        this.minSize = minSize;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StartResizingCollector collector = new StartResizingCollector(
                this.scope, this.sizeState, this.minSize, completion
        );
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartResizingCollector) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope runScope = (CoroutineScope) this.value;
        // minSize is passed through unchanged, so the lower width bound seen by each resize step
        // is fixed when this collector is built.
        SizeCollector collector = new SizeCollector(this.sizeState, this.minSize, null);
        Flow flow = FlowKt.onEach(this.scope, collector);
        FlowKt.launchIn(flow, runScope);
        return Unit.INSTANCE;
    }
}
