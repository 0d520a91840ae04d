package app.debug

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router

/**
 * The debug screens of the root navigation host, each with its route; the settings screen's debug
 * button pushes DEBUG_MENU.
 */
enum class DebugScreen(private val path: String) : Router<Unit> {
    DEBUG_MENU("debug_menu/");

    // Each entry shows the body that debugScreenLambda gives for its ordinal.
    override fun register(graphBuilder: NavGraphBuilder, navigationController: NavigationController) {
        graphBuilder.composable(path, content = debugScreenLambda(navigationController, ordinal))
    }

    override fun route(params: Unit): Event = PushRoute(path, null)
}

fun DebugScreen.route(): Event = route(Unit)
