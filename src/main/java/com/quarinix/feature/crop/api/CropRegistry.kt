package com.quarinix.feature.crop.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.RouteParams
import app.events.Router

/**
 * Entry point for the CropScreen feature module.
 *
 * register() adds the crop screen to the navigation graph; route() builds the
 * event that navigates to it with the given CropScreenParams.
 */
object CropRegistry : Router<CropScreenParams> {

    private const val ROUTE = "crop/"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) {
        builder.composable(ROUTE) {
            // Reads back the params that route() pushed under the same ROUTE key. The unchecked
            // cast throws if something other than CropScreenParams was stored there.
            val params = RouteParams.getRouteParams(ROUTE) as CropScreenParams
            CropScreen(params, controller)
        }
    }

    override fun route(params: CropScreenParams): Event =
        PushRoute(ROUTE, params)
}
