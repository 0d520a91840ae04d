/*
 * Keeps the state of a suspended emit on a g_2 collector: result receives the value delivered on
 * resume, and label records the step to continue from when invokeSuspend re-enters emit.
 */
package app.importer;

import Lb.g_2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectEmitContinuation extends ContinuationImpl {
    /**
     * Fixed for the life of this continuation; each resume calls emit on this same object.
     */
    public final g_2 $collector;
    public int label;
    public Object result;

    public CollectEmitContinuation(g_2 collector, Continuation completion) {
        super(completion);
        this.$collector = collector;
    }

    // Resumes the suspended emit; the sign bit of label marks the resumption.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.$collector.emit(null, this);
    }
}
