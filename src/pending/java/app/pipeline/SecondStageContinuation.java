/*
 * Continuation owned by a RequestExecutor for runSecondStage. On resume it records the value in
 * result, sets the top bit of label and re-enters that method with a null first argument and
 * itself; thisRef and uiState are extra slots this class never touches.
 */
package app.pipeline;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SecondStageContinuation extends ContinuationImpl {
    public final RequestExecutor owner;
    public Object result;
    public Object thisRef;
    public Object uiState;
    public int label;

    public SecondStageContinuation(RequestExecutor requestExecutor, Continuation continuation) {
        super(continuation);
        this.owner = requestExecutor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runSecondStage(null, this);
    }
}
