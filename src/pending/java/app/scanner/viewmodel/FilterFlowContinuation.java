/*
 * Resumes emission into a PageStorageSettings: invokeSuspend keeps the incoming result, sets the
 * sign bit of label and calls its emit again with null and itself.
 */
package app.scanner.viewmodel;

import app.documentstorage.PageStorageSettings;

public final class FilterFlowContinuation extends pg.c_2 {
    public Object result;
    public int label;
    public final PageStorageSettings flow;

    public FilterFlowContinuation(PageStorageSettings flow, ng.a_2 completion) {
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
