/*
 * A Flow that, when collected, collects upstream through a new ImportSourceCollector wrapping the
 * downstream collector and the ScannerHomeFeature. The index picks the number handed to that
 * collector: 0 and 1 pass through unchanged, while any other value, such as 7 or -1, becomes 2.
 */
package app.documents.entry;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowMapCollector implements Flow {

    /**
     * Read on every collect and never changed after construction.
     */
    public final int index;

    public final Flow upstream;

    public final ScannerHomeFeature mapper;

    public FlowMapCollector(Flow upstream, ScannerHomeFeature mapper, int index) {
        this.index = index;
        this.upstream = upstream;
        this.mapper = mapper;
    }

    @Override
    public final Object collect(FlowCollector downstream, Continuation completion) {
        switch (this.index) {
            case 0: {
                Object collect = this.upstream.collect(new ImportSourceCollector(downstream, this.mapper, 0), completion);
                // When upstream suspends, the marker is returned so the caller suspends too;
                // otherwise collection ran to completion and Unit is returned.
                if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect;
                }
                break;
            }
            case 1: {
                Object collect2 = this.upstream.collect(new ImportSourceCollector(downstream, this.mapper, 1), completion);
                if (collect2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect2;
                }
                break;
            }
            default: {
                Object collect3 = this.upstream.collect(new ImportSourceCollector(downstream, this.mapper, 2), completion);
                if (collect3 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect3;
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
