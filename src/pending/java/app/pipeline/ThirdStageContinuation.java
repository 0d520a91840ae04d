/*
 * Continuation for RequestExecutor.runThirdStage: on resume it saves the value in result, sets the
 * top bit of label and calls runThirdStage again, passing only itself with no placeholder
 * argument.
 */
package app.pipeline;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ThirdStageContinuation extends ContinuationImpl {
    public final RequestExecutor owner;
    public Object result;
    public int label;

    public ThirdStageContinuation(RequestExecutor requestExecutor, Continuation continuation) {
        super(continuation);
        this.owner = requestExecutor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR keeps the low 31 bits of label and adds the sign bit, so 0 becomes
        // Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runThirdStage(this);
    }
}
