package app.experiment;

import ng.a_2;
import pg.c_2;

public final class ResolveVariantContinuation extends c_2 {

    public final ExperimentValue owner;
    public ExperimentValue pending;
    public Object result;
    public int label;

    public ResolveVariantContinuation(ExperimentValue owner, a_2 resumeWith) {
        super(resumeWith);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR sets only the sign bit and keeps label's lower bits; result is stored first for
        // resolveVariant.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveVariant(this);
    }
}
