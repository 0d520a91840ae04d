package app.events;

import Bh.E0;
import Bh.F0;
import Bh.z0_2;

import kotlin.Unit;

import ng.Continuation;

import app.coroutines2.CoroutineSingletons;

public final class SharedEventEmitter implements EventEmitter {
    public final E0 events = F0.b(0, 0, null, 7);

    @Override // app.events.EventEmitter
    public final Object emit(Event event, Continuation continuation) {
        Object objEmit = this.events.emit(event, continuation);
        // The suspended marker is passed through so the caller suspends; any other result
        // completes as Unit.
        return objEmit == CoroutineSingletons.COROUTINE_SUSPENDED ? objEmit : Unit.a;
    }

    @Override // app.events.EventEmitter
    public final z0_2 asFlow() {
        return new z0_2(this.events);
    }
}
