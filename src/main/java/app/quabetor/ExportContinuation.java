/*
 * Continuation that stores a resumed result and calls back into QuabeTorSubsInfoAdapter.canExport
 * with itself.
 */
package app.quabetor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExportContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final QuabeTorSubsInfoAdapter owner;
    public QuabeTorSubsInfoAdapter exporter;

    public ExportContinuation(QuabeTorSubsInfoAdapter exporter,
                       Continuation completion) {
        super(completion);
        this.owner = exporter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set; the low bits of label are kept for canExport to read.
        this.label |= Integer.MIN_VALUE;
        return owner.canExport(this);
    }

}
