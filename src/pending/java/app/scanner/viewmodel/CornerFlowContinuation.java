/*
 * Stores a resumed result, sets the sign bit of label, then calls the FlowCollector's emit again
 * with a null value and itself as continuation.
 */
package app.scanner.viewmodel;

public final class CornerFlowContinuation extends pg.c_2 {
    public Object result;
    public int label;
    public final FlowCollector flow;

    public CornerFlowContinuation(FlowCollector flow, ng.a_2 completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
