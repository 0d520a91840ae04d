/*
 * Continuation for a suspended FlowService.execute call, holding the resume result, a label, and
 * parent and cursor slots.
 */
package app.flow4;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import preference.PreferenceKey;

import kotlin.coroutines.Continuation;

public final class ServiceCallContinuation extends ContinuationImpl {
    public FlowService parent;
    public PreferenceKey cursor;
    public Object result;
    public int label;
    public final FlowService service;

    public ServiceCallContinuation(FlowService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Records the result and sets the top bit of label before re-entering execute with a null
        // first argument and itself.
        this.result = result;
        label |= 0x80000000;
        return service.execute(null, this);
    }
}
