/*
 * Builds the auth-done screen by getting an AuthViewModel through Koin and passing it to
 * NavigationHost with the controller and then to dispatchScaffold. If no store owner is present,
 * checkNotNull fails right away, and the system back gesture is absorbed with no action.
 */
package com.quarinix.feature.authentication.api

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import authentication.AuthViewModel
import app.events.NavigationController
import org.koin.core.parameter.ParametersHolder
import org.koin.compose.currentKoinScope as currentScope
import androidx.activity.compose.BackHandler as BackHandlerCompat
import support.dispatchScaffold
import org.koin.core.parameter.parametersOf
import app.util2.NavigationHost
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
@Composable
fun AuthDoneScreen(
    navigationController: NavigationController
) {
    // The lambda is built lazily, and parametersOf() gives the view model no constructor
    // arguments.
    val parameters: () -> ParametersHolder = { parametersOf() }

    // The view model is resolved from the current scope against the nearest store owner.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val viewModel: AuthViewModel = resolveViewModel(
        vmClass = AuthViewModel::class,
        viewModelStore = viewModelStoreOwner.viewModelStore,
        extras = defaultExtras(viewModelStoreOwner),
        scope = currentScope(),
        parameters = parameters
    )

    NavigationHost(viewModel, navigationController)
    dispatchScaffold(viewModel)

    // An empty handler intercepts back presses, so pressing back does nothing while this screen is
    // shown.
    BackHandlerCompat { }
}
