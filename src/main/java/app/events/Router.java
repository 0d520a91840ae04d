package app.events;

import androidx.navigation.NavGraphBuilder;

/**
 * Registers destinations on the graph builder and maps arbitrary values to events.
 */
public interface Router<T> {
    void register(NavGraphBuilder graphBuilder, NavigationController navigationController);

    Event route(T params);
}
