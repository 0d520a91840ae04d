/*
 * Mirrors the phase of a drag into stateHolder, one event per instance. An OnDrag writes its own
 * movingState, and an OnDragEnd writes MovingState.Idle. create makes the per-event instance and
 * records the event before invokeSuspend reads it.
 */
package app.marker;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.NoWhenBranchMatchedException;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

public final class StateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState stateHolder;
    public Object event;

    public StateCollector(MutableState stateHolder, Continuation completion) {
        super(2, completion);
        this.stateHolder = stateHolder;
    }

    @Override
    public final Continuation create(Object event, Continuation completion) {
        StateCollector collector = new StateCollector(this.stateHolder, completion);
        collector.event = event;
        return collector;
    }

    @Override
    public final Object invoke(Object event, Object continuation) {
        return ((StateCollector) create((DragScope) event, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        DragScope dragScope = (DragScope) this.event;
        if (dragScope instanceof OnDrag) {
            this.stateHolder.setValue(((OnDrag) dragScope).movingState);
        } else if (dragScope instanceof OnDragEnd) {
            this.stateHolder.setValue(MovingState.Idle);
        } else {
            // Any other DragScope subtype ends here, and so does a null event, since instanceof is
            // false for null; a new subtype would throw until it gets its own branch.
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
