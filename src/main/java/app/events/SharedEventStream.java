/*
 * Generic broadcaster of T values over a MutableSharedFlow with no replay and no buffer, exposed
 * to collectors as a read-only SharedFlow.
 */
package app.events;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SharedEventStream<T> implements EventStream<T> {
    /**
     * Because nothing is replayed or buffered, a value emitted while nobody collects is lost, and
     * emit suspends until all active collectors accept it.
     */
    public final MutableSharedFlow events = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    @Override // app.events.EventStream
    public final SharedFlow asStateFlow() {
        return FlowKt.asSharedFlow(this.events);
    }

    @Override // app.events.EventStream
    public final Object emit(Object obj, Continuation continuation) {
        Object objEmit = this.events.emit(obj, continuation);
        // Only the suspension marker is returned as is; a completed emit is reported as Unit.
        return objEmit == CoroutineSingletons.COROUTINE_SUSPENDED ? objEmit : Unit.INSTANCE;
    }
}
