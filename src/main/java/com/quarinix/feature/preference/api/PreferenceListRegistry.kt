/*
 * Registers the preference list screen in a Compose navigation graph and builds the event that
 * pushes it.
 */
package com.quarinix.feature.preference.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router

object PreferenceListRegistry : Router<Unit> {
    /**
     * The trailing slash is part of the route, so register and route must share this constant to
     * match.
     */
    private const val ROUTE = "preference_list/"

    override fun register(
        builder: NavGraphBuilder,
        controller: NavigationController,
    ) {
        builder.composable(route = ROUTE) {
            PreferenceListScreen(controller)
        }
    }

    /**
     * No parameters are needed; Unit only fills the Router type.
     */
    override fun route(params: Unit): Event {
        return PushRoute(route = ROUTE)
    }
}
