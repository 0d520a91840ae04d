package app.importer;

import app.flow.FlowRouter;

import ng.a_2;

import pg.c_2;

/**
 * Keeps the state of a suspended emit on $source for resumption.
 */
public final class ChannelEmitContinuation extends c_2 {
    public final FlowRouter $source;
    public int label;
    public Object result;

    public ChannelEmitContinuation(FlowRouter flowRouter, a_2 completion) {
        super(completion);
        this.$source = flowRouter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resumed value; the sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.$source.emit(null, this);
    }
}
