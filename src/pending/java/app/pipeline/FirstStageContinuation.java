/*
 * Continuation tied to the RequestExecutor in owner. When resumed, it stores the value in result,
 * sets the top bit of label, and re-enters runFirstStage with a null first argument and itself,
 * where those fields can be read.
 */
package app.pipeline;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class FirstStageContinuation extends ContinuationImpl {
    public final RequestExecutor owner;
    public Object result;
    public int label;

    public FirstStageContinuation(RequestExecutor requestExecutor, Continuation continuation) {
        super(continuation);
        this.owner = requestExecutor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runFirstStage(null, this);
    }
}
