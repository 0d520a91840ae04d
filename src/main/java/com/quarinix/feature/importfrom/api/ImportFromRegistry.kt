/*
 * Binds the import screen to one fixed route: route() emits a PushRoute carrying the params, and
 * register() adds a destination that fetches them back under the same route key.
 */
package com.quarinix.feature.importfrom.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.RouteParams
import app.events.Router

object ImportFromRegistry : Router<ImportFromScreenParams> {

    private const val ROUTE = "importfrom/"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) {
        builder.composable(ROUTE) {
            // The cast throws unless the params stored under ROUTE are ImportFromScreenParams.
            ImportFromScreen(
                RouteParams.getRouteParams(ROUTE) as ImportFromScreenParams,
                controller,
            )
        }
    }

    override fun route(params: ImportFromScreenParams): Event {
        return PushRoute(ROUTE, params)
    }
}
