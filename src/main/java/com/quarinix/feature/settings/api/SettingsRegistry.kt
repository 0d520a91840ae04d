/*
 * Registers the parameterless settings screen with Compose navigation and builds the PushRoute
 * that opens it.
 */
package com.quarinix.feature.settings.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router

object SettingsRegistry : Router<Unit> {
    /**
     * The route is stored without its trailing slash, and both register and route append it, so
     * the two strings match.
     */
    private const val ROUTE = "settings"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) {
        builder.composable("$ROUTE/") {
            SettingsScreen(
                params = SettingsScreenParams(),
                navigationController = controller
            )
        }
    }

    override fun route(params: Unit): Event {
        return PushRoute("$ROUTE/", null)
    }
}
