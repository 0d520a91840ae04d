package app.debug

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.events.Event
import app.events.NavigationController
import app.events.PushRoute
import app.events.Router
import app.theme.ThemeSwitchRow
import app.util2.TypographySamples

/**
 * The debug menu's theme screens, each with its route: primary (its Typography item) shows the
 * typography samples, secondary (its Colors item) the colour schemes.
 */
enum class DebugRegistries(private val path: String, private val content: @Composable () -> Unit) : Router<Unit> {
    primary("debug_typography/", { TypographySamples() }),
    secondary("debug_colors/", { ThemeSwitchRow() });

    override fun register(graphBuilder: NavGraphBuilder, navigationController: NavigationController) {
        graphBuilder.composable(path) { content() }
    }

    override fun route(params: Unit): Event = PushRoute(path, null)
}
