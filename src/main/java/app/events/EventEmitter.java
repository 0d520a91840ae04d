package app.events;

import kotlinx.coroutines.flow.SharedFlow;

import kotlin.coroutines.Continuation;

/**
 * Producers emit events here and collectors subscribe through asFlow.
 */
public interface EventEmitter {
    Object emit(Event event, Continuation continuation);

    SharedFlow<Event> asFlow();
}
