package app.util2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.events.EventEmitter
import app.events.NavigationController

// NavigationHost as it stood in app/util2/NavigationHelpers.kt (whose configureRegistry, on a
// minified date-time format builder, is still pending).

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
        (this@NavigationHost.asFlow())
            .collect { destination ->
                navController.navigate(destination)
            }
    }
}

// Most callers pass the emitter as the first argument.
@Composable
@JvmName("NavigationHostOf")
fun NavigationHost(emitter: EventEmitter, navController: NavigationController) = emitter.NavigationHost(navController)

// The screens call it through NavigationHelpers, the name of the file it stood in.
object NavigationHelpers {
    @Composable
    @JvmStatic
    fun NavigationHost(emitter: EventEmitter, navController: NavigationController) = emitter.NavigationHost(navController)
}
