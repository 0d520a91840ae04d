/*
 * Registers the webview destination and builds push events to it. Both use the same ROUTE
 * constant, so the route that gets pushed always matches the destination that was registered.
 */
package com.quarinix.feature.webview.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import navigation.provideRouteParams

object WebViewRegistry : Router<WebViewScreenParams> {

    private const val ROUTE = "webview/"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) {
        builder.composable(ROUTE) {
            // Params are read back by ROUTE and cast, so anything other than WebViewScreenParams
            // throws.
            WebViewScreen(provideRouteParams(ROUTE) as WebViewScreenParams, controller)
        }
    }

    override fun route(params: WebViewScreenParams): Event {
        return PushRoute(ROUTE, params)
    }
}
