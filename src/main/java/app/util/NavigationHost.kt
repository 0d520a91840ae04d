package app.util

import androidx.compose.runtime.Composable
import app.events.EventEmitter
import app.events.NavigationController
import app.util2.NavigationHost as hostNavigation

/** The screens' NavigationHost under this package: app.util2's, forwarding the emitter's routes to [navController]. */
@Composable
fun NavigationHost(emitter: EventEmitter, navController: NavigationController) = emitter.hostNavigation(navController)
