package com.quarinix.feature.importfrom.api

import androidx.navigation.NavGraphBuilder
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import routing.routeParams

object ImportFromRegistry : Router<ImportFromScreenParams> {

    /**
     * Shared by register and route: params pushed under this key are read back by routeParams.
     */
    private const val ROUTE = "importfrom/"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) {
        builder.composableWithParams(
            content = {
                ImportFromScreen(
                    routeParams<ImportFromScreenParams>(ROUTE),
                    controller,
                )
            },
        )
    }

    /**
     * Pairs ROUTE with params for the screen registered above.
     */
    override fun route(params: ImportFromScreenParams): Event {
        return PushRoute(ROUTE, params)
    }
}
