package app.events;

import kotlinx.coroutines.flow.SharedFlow;

import kotlin.coroutines.Continuation;

/**
 * Same shape as EventEmitter, but it carries untyped values instead of Event.
 */
public interface EventStream<T> {
    SharedFlow<T> asStateFlow();

    Object emit(T obj, Continuation continuation);
}
