/*
 * Adds a debug destination with no parameters to the navigation graph, where it shows
 * SignatureDebugScreen. It also builds the PushRoute event that opens that destination.
 */
package com.quarinix.feature.signature.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router

public object SignatureDebugRegistry : Router<Unit> {

    /**
     * Both register and route use this one constant, so the registered route and the pushed route
     * always match.
     */
    private const val ROUTE = "signature_debug/"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) {
        builder.composable(
            route = ROUTE,
            arguments = emptyList()
        ) {
            SignatureDebugScreen()
        }
    }

    override fun route(params: Unit): Event {
        // Params is null because this destination is typed on Unit and reads no arguments.
        return PushRoute(route = ROUTE, params = null)
    }
}
