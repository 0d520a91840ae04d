package app.calrefen.edit;

import app.util2.ResultChecks;

import app.coroutines2.SuspensionState;

import io.gallero.sdk.ui.view.edit.EditPolygonView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.continuation.Resumable;

import app.suspending.SuspendBlock;

/**
 * Pushes each emitted polygon list to h.setPolygon. create gives every emission its own job
 * instance.
 */
public final class PolygonUpdateJob extends SuspendBlock implements Function2 {

    public Object value;
    public final EditPolygonView view;

    public PolygonUpdateJob(EditPolygonView $completion, Resumable $super) {
        super(2, $super);
        this.view = $completion;
    }

    @Override
    public final Resumable create(Object value2, Resumable $completion) {
        PolygonUpdateJob polygonUpdateJob = new PolygonUpdateJob(this.view, $completion);
        polygonUpdateJob.value = value2;
        return polygonUpdateJob;
    }

    @Override
    public final Object invoke(Object object2, Object object3) {
        return ((PolygonUpdateJob) create((List) object2, (Resumable) object3)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        SuspensionState suspended = SuspensionState.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the polygon is applied. With no suspension, the job
        // completes immediately.
        ResultChecks.throwOnFailure($result);
        List polygon = (List) this.value;
        this.view.getBinding$rtu_ui_calrefen_release().h.setPolygon(polygon);
        return Unit.INSTANCE;
    }
}
