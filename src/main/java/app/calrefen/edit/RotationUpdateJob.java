/*
 * A suspend lambda fed with Float rotations. invoke casts the value to Float, create makes a new
 * job for the same view that holds the value, and invokeSuspend turns the polygon view to that
 * angle, animating only while the view is attached.
 */
package app.calrefen.edit;


import kotlin.coroutines.intrinsics.CoroutineSingletons;

import io.gallero.sdk.ui.view.edit.EditPolygonView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Applies each emitted rotation (degrees) to the page view, one job copy per value.
 */
public final class RotationUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object value;
    public final EditPolygonView view;

    public RotationUpdateJob(EditPolygonView $completion, Continuation $super) {
        super(2, $super);
        this.view = $completion;
    }

    @Override
    public final Continuation create(Object value2, Continuation $completion) {
        RotationUpdateJob rotationUpdateJob = new RotationUpdateJob(this.view, $completion);
        rotationUpdateJob.value = value2;
        return rotationUpdateJob;
    }

    @Override
    public final Object invoke(Object object2, Object object3) {
        // A null or non-Float value fails this cast before any job is built.
        return ((RotationUpdateJob) create((Float) object2, (Continuation) object3)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure($result);
        // Unboxing here throws on null.
        float rotation = (Float) this.value;
        // A detached view gets the angle set directly. For example, 90 emitted before attach sets
        // rotation 90 at once, and a later 180 after attach goes through setRotationAnimated.
        if (this.view.isAttachedToWindow()) {
            this.view.getBinding().polygonView.setRotationAnimated(rotation);
        } else {
            this.view.getBinding().polygonView.setRotation(rotation);
        }
        return Unit.INSTANCE;
    }
}
