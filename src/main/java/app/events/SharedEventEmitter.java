/*
 * Broadcasts Event values through a MutableSharedFlow with no replay and no extra buffer, and
 * hands collectors only a read-only view.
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

public final class SharedEventEmitter implements EventEmitter {
    /**
     * With zero replay and zero buffer, emit waits until every current subscriber has taken the
     * event; with no subscribers the event is dropped, and later collectors never see it.
     */
    public final MutableSharedFlow events = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    @Override // app.events.EventEmitter
    public final Object emit(Event event, Continuation continuation) {
        Object objEmit = this.events.emit(event, continuation);
        // COROUTINE_SUSPENDED is passed back so that the caller suspends; any other result is
        // reported as Unit.
        return objEmit == CoroutineSingletons.COROUTINE_SUSPENDED ? objEmit : Unit.INSTANCE;
    }

    @Override // app.events.EventEmitter
    public final SharedFlow asFlow() {
        return FlowKt.asSharedFlow(this.events);
    }
}
