/*
 * Builds a navigation destination's content and picks the screen from an integer fixed when the
 * lambda is created.
 */
package app.debug

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.events.NavigationController
import app.support.paywallScreen
import app.support.showDebugScreen

fun debugScreenLambda(
    navigationController: NavigationController,
    kind: Int,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    when (kind) {
        // Only 0 shows the debug screen; any other kind, for example -1, gets the paywall.
        0 -> showDebugScreen(navigationController)

        else -> paywallScreen(navigationController)
    }
}
