/*
 * A suspend lambda fed with List values. invoke casts the emitted value to List, create binds it
 * and the continuation to a new job that shares the same view, and invokeSuspend hands the list to
 * the polygon view in one pass without suspending.
 */
package app.calrefen.edit;


import kotlin.coroutines.intrinsics.CoroutineSingletons;

import io.gallero.sdk.ui.view.edit.EditPolygonView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Pushes each emitted polygon list to the page view. create gives every emission its own job
 * instance.
 */
public final class PolygonUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object value;
    public final EditPolygonView view;

    /**
     * Here $completion receives the view and $super the parent continuation, and arity 2 counts
     * the value plus the continuation.
     */
    public PolygonUpdateJob(EditPolygonView $completion, Continuation $super) {
        super(2, $super);
        this.view = $completion;
    }

    @Override
    public final Continuation create(Object value2, Continuation $completion) {
        PolygonUpdateJob polygonUpdateJob = new PolygonUpdateJob(this.view, $completion);
        // Stored untyped, and invokeSuspend casts it back to List.
        polygonUpdateJob.value = value2;
        return polygonUpdateJob;
    }

    @Override
    public final Object invoke(Object object2, Object object3) {
        return ((PolygonUpdateJob) create((List) object2, (Continuation) object3)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure($result);
        List polygon = (List) this.value;
        // The list is passed as it is, so an empty list still reaches setPolygon.
        this.view.getBinding().polygonView.setPolygon(polygon);
        return Unit.INSTANCE;
    }
}
