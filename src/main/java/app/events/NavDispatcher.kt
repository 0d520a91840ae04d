package app.events

import androidx.navigation.NavHostController as E_2

/**
 * Dispatches navigation events to the navigation host.
 *
 * Handles push, pop, and batched navigation events consumed from the [EventStream].
 * Supports passing [Shareable] parameters alongside push events without embedding them in route strings
 *
 * @param navHostController The navigation host controller
 * @param navParamsStorage Storage for route parameters
 */
internal class NavDispatcher(
    private val navHostController: E_2,
    private val navParamsStorage: ParamsStorage,
) : NavigationController {
    /**
     * Dispatches a navigation event to the navigation host.
     *
     * Behavior:
     * - [BackDestination]: navigates back
     * - [PushRoute]: stores optional params in [ParamsStorage] and navigates to the route
     * - [PopRoute]: pops back stack, optionally including the route passed in [PopRoute.popInclusive]
     * - [RouteSequence]: recursively dispatches all nested events
     *
     * @param route The event to dispatch
     */
    override fun navigate(route: Event) {
        when (route) {
            BackDestination -> {
                navHostController.popBackStack()
            }
            is PushRoute -> {
                // Params are stored before navigating so the destination can read them under its
                // route key. A later push to the same route overwrites the entry, and a push
                // without params leaves any older entry in place.
                route.params?.let { payload ->
                    navParamsStorage.values[route.route] = payload
                }
                navHostController.navigate(route.route) {
                    if (route.clearBackStack == true) popUpTo(navHostController.graph.id) { inclusive = true }
                }
            }
            is PopRoute -> {
                // The controller tells its listeners of the new destination only when something was
                // popped.
                navHostController
                    .popBackStack(
                        route.route.route,
                        route.popInclusive,
                        false,
                    )
            }
            is RouteSequence -> {
                // Nested events are dispatched one at a time in list order. An empty list does
                // nothing, and nested sequences are handled recursively.
                route.routes.forEach { navigate(it) }
            }
        }
    }
}
