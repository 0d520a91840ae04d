/*
 * Starts the collection that rotates a marker from its drags. create records the CoroutineScope
 * this runs in. invokeSuspend then attaches a RotationCollector, which shares rotationState,
 * angleState and radiusState, to the flow held in the scope field with onEach, and launches it in
 * that CoroutineScope. It returns at once, and the angle and radius states are read again on every
 * event, so changes to them between drags are picked up.
 */
package app.marker;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.Flow;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.State;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

public final class StartRotatingCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State angleState;
    public final Flow scope;
    public final State radiusState;
    /**
     * Stored as MutableState but accepted only as MutableFloatState in the constructor, so the
     * casts in create and invokeSuspend hold for any instance built here.
     */
    public final MutableState rotationState;
    public Object value;

    public StartRotatingCollector(Flow scope, MutableFloatState rotationState, State angleState, State radiusState, Continuation completion) {
        super(2, completion);
        this.scope = scope;
        this.rotationState = rotationState;
        this.angleState = angleState;
        this.radiusState = radiusState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StartRotatingCollector collector = new StartRotatingCollector(
                this.scope, (MutableFloatState) this.rotationState, this.angleState, this.radiusState, completion
        );
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartRotatingCollector) create((CoroutineScope) scope,
                (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope runScope = (CoroutineScope) this.value;
        // This collector shares the same three state objects rather than their current values,
        // which is why later angle or radius changes reach it.
        RotationCollector collector = new RotationCollector(
                (MutableFloatState) this.rotationState, this.angleState, this.radiusState, null
        );
        Flow flow = FlowKt.onEach(this.scope, collector);
        FlowKt.launchIn(flow, runScope);
        return Unit.INSTANCE;

    }
}
