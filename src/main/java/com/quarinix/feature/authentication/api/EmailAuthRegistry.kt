/*
 * Adds the email sign-in destination to a navigation graph and builds the event that pushes it
 * together with its parameters.
 */
package com.quarinix.feature.authentication.api

import androidx.navigation.NavGraphBuilder as GraphBuilder
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import app.events.RouteParams.getRouteParams
import androidx.navigation.compose.composable

object EmailAuthRegistry : Router<EmailAuthScreenParams> {

    private const val ROUTE = "email_sign_in/"

    override fun register(
        builder: GraphBuilder,
        controller: NavigationController
    ) {
        builder.composable(ROUTE) {
            // Parameters are read back by route and cast, so a missing or differently typed value
            // stored under this route makes the cast throw.
            EmailAuthScreen(
                getRouteParams(ROUTE) as EmailAuthScreenParams,
                controller
            )
        }
    }

    override fun route(params: EmailAuthScreenParams): Event = PushRoute(ROUTE, params)
}
