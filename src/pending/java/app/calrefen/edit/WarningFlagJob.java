/*
 * A suspend block that sets the editor's warning flag to true each time it runs. create ignores
 * the incoming collector value and builds a fresh job bound to the same editor, and then
 * invokeSuspend updates warningState in one pass.
 */
package app.calrefen.edit;

import app.documents.flow.ValueCollector;

import app.util2.ResultChecks;

import app.coroutines2.SuspensionState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.continuation.Resumable;

import app.suspending.SuspendBlock;

public final class WarningFlagJob extends SuspendBlock implements Function2 {
    public final PolygonEditor owner;

    public WarningFlagJob(PolygonEditor polygonEditor, Resumable continuation) {
        super(2, continuation);
        this.owner = polygonEditor;
    }

    @Override
    public final Resumable create(Object $this$debounce, Resumable $completion) {
        // The collector argument is dropped, because the job needs only the owner.
        return new WarningFlagJob(this.owner, $completion);
    }

    @Override
    public final Object invoke(Object object2, Object object3) {
        return ((WarningFlagJob) create((ValueCollector) object2, (Resumable) object3)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        SuspensionState suspended = SuspensionState.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure($result);
        // Passes null as the first argument and TRUE as the new value. Nothing in this job sets
        // the flag back to false.
        this.owner.warningState.updateState(null, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
