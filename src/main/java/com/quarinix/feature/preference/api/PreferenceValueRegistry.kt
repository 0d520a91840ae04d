/*
 * Registers the preference value screen under a route that carries a required string tag, and
 * builds push events that put the tag into the path.
 */
package com.quarinix.feature.preference.api

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router

object PreferenceValueRegistry : Router<String> {
    private const val ROUTE = "preference_value"
    private const val TAG = "tag"

    override fun register(
        builder: NavGraphBuilder,
        controller: NavigationController,
    ) {
        builder.composable(
            route = "$ROUTE/{$TAG}",
            arguments = listOf(
                navArgument(name = TAG) {
                    type = NavType.StringType
                    // Because the argument is non-nullable, a matched route always carries the
                    // tag, which the !! below relies on.
                    nullable = false
                }
            )
        ) { backStackEntry ->
            PreferenceValueScreen(
                preferenceKeyTag = backStackEntry.arguments?.getString(TAG)!!,
                navigationController = controller,
            )
        }
    }

    override fun route(params: String): Event {
        // To match the registered pattern, the tag must be a single path segment with no slash.
        return PushRoute(route = "$ROUTE/$params")
    }
}
