/*
 * Ties the home screen into navigation: register adds its composable under one fixed route string,
 * and route builds the push event for that same string.
 */
package app.mainscreen

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import app.support.paywallScreen

/** The home screen's route, pushed by OnboardingRouteResolver, onboarding and the preview. */
object MainScreenRegistry : Router<Unit> {
    private const val ROUTE = "mainscreen/"

    override fun register(builder: NavGraphBuilder, controller: NavigationController) {
        builder.composable(route = ROUTE) { paywallScreen(controller) }
    }

    /**
     * Unit params add nothing to the route, so every call yields the same push.
     */
    override fun route(params: Unit): Event = PushRoute(ROUTE, null)
}
