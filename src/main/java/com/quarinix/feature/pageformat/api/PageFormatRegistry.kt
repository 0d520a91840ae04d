/*
 * Binds the Page Format screen to a single route string, both registering its composable
 * destination and building the push events that open it.
 */
package com.quarinix.feature.pageformat.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import events.getRouteParams

object PageFormatRegistry : Router<PageFormatScreenParams> {

    private const val ROUTE = "pageformat/"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) =
        builder.composable(ROUTE) {
            // Params are read back under the same ROUTE key that route pushes them with.
            PageFormatScreen(getRouteParams(ROUTE), controller)
        }

    override fun route(params: PageFormatScreenParams): Event = PushRoute(ROUTE, params)
}
