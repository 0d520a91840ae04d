package app.events;

import androidx.navigation.NavGraphBuilder;

/**
 * Registers destinations on the graph builder and maps arbitrary values to events.
 */
public interface Router {
    void register(NavGraphBuilder graphBuilder, NavigationController navigationController);

    Event route(Object obj);
}
