/*
 * Keeps the state of a suspended FlowRouter emit, including an extra L$2 slot. Resuming stores the
 * value in result, sets the sign bit of label, and calls emit again with this continuation so emit
 * resumes at the saved step.
 */
package app.importer;

import Bh.k;

import app.flow.FlowRouter;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceEmitContinuation extends ContinuationImpl {
    public final FlowRouter $source;
    public k L$2;
    public int label;
    public Object result;

    public SourceEmitContinuation(FlowRouter flowRouter, Continuation completion) {
        super(completion);
        this.$source = flowRouter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.$source.emit(null, this);
    }
}
