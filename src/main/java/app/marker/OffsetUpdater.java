/*
 * Applies one drag event to a marker's position. When the event is an OnDrag in the Moving state,
 * the drag amount is added to the packed offset in offsetState and the sum is written back boxed;
 * every other event leaves the state alone. create makes a fresh instance per event and records
 * the event, which invokeSuspend then reads.
 */
package app.marker;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

public final class OffsetUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState offsetState;
    public Object event;

    public OffsetUpdater(MutableState offsetState, Continuation completion) {
        super(2, completion);
        this.offsetState = offsetState;
    }

    @Override
    public final Continuation create(Object event, Continuation completion) {
        OffsetUpdater updater = new OffsetUpdater(this.offsetState, completion);
        updater.event = event;
        return updater;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The cast to DragScope means an argument of any other type fails with ClassCastException
        // before any state is read.
        return ((OffsetUpdater) create((DragScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        DragScope dragScope = (DragScope) this.event;
        if (dragScope instanceof OnDrag) {
            OnDrag drag = (OnDrag) dragScope;
            if (drag.movingState == MovingState.Moving) {
                // Example: offset (10, 20) plus drag (3, -4) stores (13, 16).
                long newOffset = PackedGeometry.plus(PackedGeometry.offset(this.offsetState.getValue()), PackedGeometry.dragAmount(drag));
                this.offsetState.setValue(PackedGeometry.box(newOffset));
            }
        }
        return Unit.INSTANCE;
    }
}
