/*
 * Registers the signature screen and builds the event that opens it. The params passed to route
 * travel inside the PushRoute. When the destination is composed, getRouteParams reads them back
 * under the same ROUTE key and passes them to SignatureScreen along with the controller.
 */
package com.quarinix.feature.signature.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import app.events.RouteParams.getRouteParams

public object SignatureRegistry : Router<SignatureScreenParams> {

    private const val ROUTE = "signature/"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) {
        builder.composable(
            route = ROUTE,
            arguments = emptyList()
        ) {
            // The cast throws if the value stored under ROUTE is not a SignatureScreenParams, so
            // every push to this route must come from route below.
            SignatureScreen(
                params = getRouteParams(ROUTE) as SignatureScreenParams,
                navigationController = controller
            )
        }
    }

    /**
     * Unlike the debug registries, the params object is carried in the event, which is how
     * SignatureScreen later receives it.
     */
    override fun route(params: SignatureScreenParams): Event {
        return PushRoute(route = ROUTE, params = params)
    }
}
