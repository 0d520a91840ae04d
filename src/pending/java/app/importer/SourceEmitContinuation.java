package app.importer;

import Bh.k;

import app.flow.FlowRouter;

import ng.a_2;

import pg.c_2;

/**
 * Keeps the state of a suspended emit on $source; L$2 survives the suspension.
 */
public final class SourceEmitContinuation extends c_2 {
    public final FlowRouter $source;
    public k L$2;
    public int label;
    public Object result;

    public SourceEmitContinuation(FlowRouter flowRouter, a_2 completion) {
        super(completion);
        this.$source = flowRouter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.$source.emit(null, this);
    }
}
