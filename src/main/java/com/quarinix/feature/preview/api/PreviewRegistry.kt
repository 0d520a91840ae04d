/*
 * Registers the preview screen under a fixed route in a navigation graph. It also builds a push
 * event that carries screen params for that route.
 */
package com.quarinix.feature.preview.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.Router as FeatureRegistry
import app.events.NavigationController
import app.events.PushRoute
import navigation.routeParams

object PreviewRegistry : FeatureRegistry<PreviewScreenParams> {
    private const val ROUTE = "preview/"
    const val REQUEST_KEY_SCROLL_TO = "editor_scroll_to"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) {
        builder.composable(ROUTE) {
            // routeParams must yield PreviewScreenParams; any other type makes this cast throw.
            PreviewScreen(routeParams(ROUTE) as PreviewScreenParams, controller)
        }
    }

    override fun route(params: PreviewScreenParams): Event =
        PushRoute(ROUTE, params)
}
