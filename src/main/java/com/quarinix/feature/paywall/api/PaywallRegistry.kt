/*
 * Wires the paywall screen into navigation: route() pushes parameters under one fixed route
 * string, and register() builds the destination that reads those parameters back and shows the
 * screen.
 */
package com.quarinix.feature.paywall.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import app.events.RouteParams.getRouteParams

object PaywallRegistry : Router<PaywallScreenParams> {
    private const val ROUTE = "paywall/"

    override fun register(
        builder: NavGraphBuilder,
        controller: NavigationController,
    ) {
        // The cast assumes the caller navigated through route(), which pairs this same ROUTE with
        // a PaywallScreenParams.
        builder.composable(route = ROUTE) { _ ->
            val params = getRouteParams(ROUTE) as PaywallScreenParams
            PaywallScreen(params = params, navigationController = controller)
        }
    }

    override fun route(params: PaywallScreenParams) =
        PushRoute(ROUTE, params)
}
