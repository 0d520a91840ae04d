/*
 * Registers the viewer composable under a fixed route and turns ViewerScreenParams into a
 * PushRoute event for that same route.
 */
package com.quarinix.feature.viewer.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import events.getRouteParams

object ViewerRegistry : Router<ViewerScreenParams> {

    /**
     * Key under which ViewerScreen observes scroll-to navigation results.
     */
    const val REQUEST_KEY_SCROLL_TO = "scroll_to"

    private const val ROUTE = "viewer/"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) {
        // The screen reads its params back with getRouteParams using the same ROUTE that route()
        // pushes.
        builder.composable(
            route = ROUTE,
            content = {
                ViewerScreen(
                    params = getRouteParams(ROUTE),
                    navigationController = controller,
                )
            }
        )
    }

    override fun route(params: ViewerScreenParams): Event = PushRoute(ROUTE, params)
}
