/*
 * Saves the suspended state of a FlowRouter emit call. On resume it stores the value in result,
 * sets the sign bit of label, and re-enters emit with itself so emit continues from the saved
 * step.
 */
package app.importer;

import app.flow.FlowRouter;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelEmitContinuation extends ContinuationImpl {
    public final FlowRouter $source;
    public int label;
    public Object result;

    public ChannelEmitContinuation(FlowRouter flowRouter, Continuation completion) {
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
