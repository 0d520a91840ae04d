/*
 * Router object that registers the put-signature composable under a fixed route and builds the
 * push event that opens it with its parameters.
 */
package com.quarinix.feature.putsignature.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import navigation.getRouteParams

object PutSignatureRegistry : Router<PutSignatureScreenParams> {

    private const val ROUTE = "putsignature/"

    /**
     * The screen observes results under this key and forwards them to its view model.
     */
    const val REQUEST_KEY_SIGNATURE = "signature"

    override fun register(
        builder: NavGraphBuilder,
        controller: NavigationController
    ) {
        // Parameters pushed by route() are read back with getRouteParams using the same route
        // string.
        builder.composable(ROUTE) {
            PutSignatureScreen(
                params = getRouteParams(ROUTE),
                navigationController = controller
            )
        }
    }

    override fun route(params: PutSignatureScreenParams): Event = PushRoute(ROUTE, params)
}
