package app.calrefen.edit;

import app.util2.ResultChecks;

import app.coroutines2.SuspensionState;

import app.rotation.OrientationSensor;

import io.gallero.sdk.ui.view.edit.EditPolygonView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.continuation.Resumable;

import app.suspending.SuspendBlock;

/**
 * Applies the rotation from each OrientationSensor emission to h, one job copy per value.
 */
public final class RotationUpdateJob extends SuspendBlock implements Function2 {

    public Object value;
    public final EditPolygonView view;

    public RotationUpdateJob(EditPolygonView $completion, Resumable $super) {
        super(2, $super);
        this.view = $completion;
    }

    @Override
    public final Resumable create(Object value2, Resumable $completion) {
        RotationUpdateJob rotationUpdateJob = new RotationUpdateJob(this.view, $completion);
        rotationUpdateJob.value = value2;
        return rotationUpdateJob;
    }

    @Override
    public final Object invoke(Object object2, Object object3) {
        return ((RotationUpdateJob) create((OrientationSensor) object2, (Resumable) object3)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        SuspensionState suspended = SuspensionState.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure($result);
        float rotation = ((OrientationSensor) this.value).rotation;
        // Animates only while attached to a window. When detached, the rotation is set directly so
        // it is already in place once shown.
        if (this.view.isAttachedToWindow()) {
            this.view.getBinding$rtu_ui_calrefen_release().h.setRotationAnimated(rotation);
        } else {
            this.view.getBinding$rtu_ui_calrefen_release().h.setRotation(rotation);
        }
        return Unit.INSTANCE;
    }
}
