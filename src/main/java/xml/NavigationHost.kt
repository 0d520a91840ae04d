package xml

import androidx.compose.runtime.Composable
import app.events.EventEmitter
import app.events.NavigationController
import app.util2.NavigationHost as hostNavigation

/** The screens' NavigationHost under this package: app.util2's, forwarding the emitter's routes to [navigationController]. */
@Composable
fun NavigationHost(viewModel: EventEmitter, navigationController: NavigationController) = viewModel.hostNavigation(navigationController)
