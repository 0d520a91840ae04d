/*
 * Registers the scan list screen under one fixed route and builds the push event that opens it;
 * the screen takes no arguments, so Unit is the route's parameter type.
 */
package com.quarinix.feature.scanlist.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router

object ScanListRegistry : Router<Unit> {

    private const val ROUTE = "scanlist/"

    override fun register(
        builder: NavGraphBuilder,
        controller: NavigationController,
    ) {
        builder.composable(route = ROUTE) {
            // The route carries no arguments, so the params are always built with their defaults.
            ScanListScreen(params = ScanListScreenParams(), navigationController = controller)
        }
    }

    /**
     * Uses the same ROUTE string as register, so this push resolves to that destination.
     */
    override fun route(params: Unit): Event =
        PushRoute(route = ROUTE, clearBackStack = null)
}
