/*
 * Keeps the resume result, label and one FlowCollector of a suspended ImportSourceCollector.emit.
 * On resumption it re-enters the owner's emit with itself.
 */
package app.documents.entry;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class MapEmitContinuationO extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Collector kept across the suspension for use after resuming.
     */
    public FlowCollector value;
    public final ImportSourceCollector owner;

    public MapEmitContinuationO(ImportSourceCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the call as a resumption of the suspended emit.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
