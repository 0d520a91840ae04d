/*
 * Flow that passes upstream values through a PayloadFlowCollector wrapping the downstream
 * collector. The index picks the collector's mode: index 0 gives mode 0, and any other index gives
 * mode 1, so index 2 also gets mode 1.
 */
package app.consent;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public final class MappingFlow implements Flow {
    public final int index;
    public final Flow upstream;
    public final ConsentManager manager;

    public MappingFlow(Flow flow, ConsentManager consentManager, int i) {
        this.index = i;
        this.upstream = flow;
        this.manager = consentManager;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Unit unit;
        switch (this.index) {
            case 0:
                Object result = this.upstream.collect(new PayloadFlowCollector(collector, this.manager, 0), continuation);
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                unit = Unit.INSTANCE;
                // If upstream collection suspended, COROUTINE_SUSPENDED is handed back so the
                // caller suspends too; otherwise collection has finished and Unit is returned.
                return result != coroutineSingletons ? unit : result;
            default:
                Object result2 = this.upstream.collect(new PayloadFlowCollector(collector, this.manager, 1), continuation);
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                unit = Unit.INSTANCE;
                return result2 != coroutineSingletons2 ? unit : result2;
        }
    }
}
