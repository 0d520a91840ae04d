/*
 * Adds the auth-done destination to a navigation graph and builds its push event; both share one
 * route constant.
 */
package com.quarinix.feature.authentication.api

import androidx.navigation.NavGraphBuilder as GraphBuilder
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import androidx.navigation.compose.composable

object AuthDoneRegistry : Router<Unit> {

    private const val ROUTE = "auth_done/"

    override fun register(
        builder: GraphBuilder,
        controller: NavigationController
    ) {
        builder.composable(ROUTE) {
            AuthDoneScreen(controller)
        }
    }

    /**
     * Unit carries no data, so the pushed route gets null arguments.
     */
    override fun route(params: Unit): Event = PushRoute(ROUTE, null)
}
