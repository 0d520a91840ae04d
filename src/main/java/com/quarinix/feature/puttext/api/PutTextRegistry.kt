/*
 * Registers the put-text composable under one fixed route and builds push events that carry its
 * params.
 */
package com.quarinix.feature.puttext.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import navigation.routeParams

object PutTextRegistry : Router<PutTextScreenParams> {
    private const val ROUTE = "puttext/"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) {
        builder.composable(ROUTE) {
            // The cast assumes that arguments reaching this route are PutTextScreenParams, as
            // route() produces; any other type throws ClassCastException.
            val params = routeParams(ROUTE) as PutTextScreenParams
            PutTextScreen(params = params, navigationController = controller)
        }
    }

    override fun route(params: PutTextScreenParams): PushRoute =
        PushRoute(ROUTE, params)
}
