/*
 * Connects onboarding to navigation: route builds the push event for a fixed route, and register
 * adds the composable destination for that same route to the graph.
 */
package com.quarinix.feature.onboarding.api

import androidx.navigation.compose.composable
import androidx.navigation.NavGraphBuilder
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router

object OnboardingRegistry : Router<OnboardingScreenParams> {
    private const val ROUTE = "onboarding/"

    /**
     * The params are ignored, so every call returns the same PushRoute.
     */
    override fun route(params: OnboardingScreenParams) =
        PushRoute(ROUTE, null)

    override fun register(
        builder: NavGraphBuilder,
        controller: NavigationController
    ) {
        // The destination reads no arguments and always builds default params, so this route must
        // stay the same as the one that route pushes.
        builder.composable(ROUTE) {
            OnboardingScreen(
                params = OnboardingScreenParams(),
                navigationController = controller
            )
        }
    }
}
