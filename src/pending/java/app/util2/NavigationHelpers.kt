package app.util2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.events.EventEmitter
import app.events.NavigationController

/**
 * Host composable for navigation event handling.
 *
 * Listens to navigation events from this EventEmitter and forwards them
 * to the NavigationController for screen navigation.
 *
 * @param navController NavigationController for performing navigation
 */
@Composable
fun EventEmitter.NavigationHost(
    navController: NavigationController,
) {
    // Restarts collection when the emitter or controller changes; destinations are navigated one
    // at a time, in emission order.
    LaunchedEffect(this, navController) {
        (this@NavigationHost.navigationEvents)
            .collect { destination ->
                navController.navigate(destination)
            }
    }
}

/**
 * Registers a new entry on the given registry.
 *
 * @param registry Registry to configure
 */
fun configureRegistry(registry: Lh.d_2) {
    registry.l(Nh.d_2(Lh.C_2()))
}
