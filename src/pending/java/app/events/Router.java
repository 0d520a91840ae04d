package app.events;

import g4.C_2;

/**
 * Registers destinations on the graph builder and maps arbitrary values to events.
 */
public interface Router {
    void register(C_2 graphBuilder, NavigationController navigationController);

    Event route(Object obj);
}
