/*
 * Wires the scanner screen into Compose navigation. register adds a destination at a fixed route,
 * and route wraps ScannerScreenParams in a PushRoute event aimed at that same route.
 */
package com.quarinix.feature.scanner.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import navigation.getRouteParams

object ScannerRegistry : Router<ScannerScreenParams> {
    /**
     * Both register and route use this constant, so a pushed route always matches the registered
     * destination.
     */
    private const val ROUTE = "scanner/"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) {
        builder.composable(ROUTE) {
            ScannerScreen(
                params = ROUTE.getRouteParams(),
                navigationController = controller,
            )
        }
    }

    override fun route(params: ScannerScreenParams): Event {
        return PushRoute(ROUTE, params)
    }
}
