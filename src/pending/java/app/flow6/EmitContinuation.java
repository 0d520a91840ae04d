/*
 * Continuation passed to OnboardingFlowCollector.emit; resuming stores the result, sets label's
 * sign bit and calls emit with a null value and this object.
 */
package app.flow6;

import onboarding2.OnboardingFlowCollector;

public final class EmitContinuation extends pg.c_2 {
    public final OnboardingFlowCollector flow;
    public Object result;
    public int label;

    public EmitContinuation(OnboardingFlowCollector collector, ng.a_2 continuation) {
        super(continuation);
        flow = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}
