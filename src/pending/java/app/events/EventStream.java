package app.events;

import Bh.z0_2;

import ng.Continuation;

/**
 * Same shape as EventEmitter, but it carries untyped values instead of Event.
 */
public interface EventStream {
    z0_2 asFlow();

    Object emit(Object obj, Continuation continuation);
}
