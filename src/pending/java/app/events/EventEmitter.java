package app.events;

import Bh.z0_2;

import ng.Continuation;

/**
 * Producers emit events here and collectors subscribe through asFlow.
 */
public interface EventEmitter {
    Object emit(Event event, Continuation continuation);

    z0_2 asFlow();
}
