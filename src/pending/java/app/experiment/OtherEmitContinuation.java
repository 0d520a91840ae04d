package app.experiment;

import app.flow.FlowRouter;
import ng.a_2;
import pg.c_2;

public final class OtherEmitContinuation extends c_2 {

    public final FlowRouter owner;
    public Object result;
    public int label;

    public OtherEmitContinuation(FlowRouter owner, a_2 resumeWith) {
        super(resumeWith);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps label's lower bits; emit gets a null value, so state travels
        // here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
