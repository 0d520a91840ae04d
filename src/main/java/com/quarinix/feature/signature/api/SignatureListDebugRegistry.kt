/*
 * Registers a debug destination with no parameters that shows SignatureListDebugScreen with the
 * light theme forced. It also builds the PushRoute event that navigates to it.
 */
package com.quarinix.feature.signature.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router

public object SignatureListDebugRegistry : Router<Unit> {

    /**
     * A separate route string from the other debug registry keeps the two destinations distinct in
     * the graph.
     */
    private const val ROUTE = "signature_list_debug/"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) {
        builder.composable(
            route = ROUTE,
            arguments = emptyList()
        ) {
            SignatureListDebugScreen()
        }
    }

    override fun route(params: Unit): Event {
        return PushRoute(route = ROUTE, params = null)
    }
}
