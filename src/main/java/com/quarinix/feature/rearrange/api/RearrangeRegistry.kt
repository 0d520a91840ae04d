/*
 * Registers the rearrange screen as a composable navigation destination and builds the push event
 * that opens it, both keyed by one route string so they stay matched.
 */
package com.quarinix.feature.rearrange.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import navigation.routeParams

/**
 * Navigation registration for the rearrange screen.
 */
object RearrangeRegistry : Router<RearrangeScreenParams> {

    private const val ROUTE = "rearrange/"

    /** Result key for a scroll-to request. */
    const val REQUEST_KEY_SCROLL_TO = "scroll_to"

    override fun register(
        builder: NavGraphBuilder,
        controller: NavigationController,
    ) {
        builder.composable(ROUTE) {
            // The cast requires the parameters held for this route to be RearrangeScreenParams,
            // otherwise it throws when the screen composes.
            RearrangeScreen(
                routeParams(ROUTE) as RearrangeScreenParams,
                controller,
            )
        }
    }

    override fun route(params: RearrangeScreenParams): Event {
        return PushRoute(ROUTE, params)
    }
}
