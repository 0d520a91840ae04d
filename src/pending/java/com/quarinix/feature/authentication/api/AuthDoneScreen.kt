package com.quarinix.feature.authentication.api

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import authentication.AuthViewModel
import app.events.NavigationController
import parameter.ParametersHolder
import scope.currentScope
import support.BackHandlerCompat
import support.dispatchScaffold
import support.parametersOf
import utils.NavigationHost
import utils.defaultExtras
import utils.resolveViewModel

@Composable
fun AuthDoneScreen(
    navigationController: NavigationController
) {
    // Empty parameters, matching the null arguments that AuthDoneRegistry pushes for this route.
    val parameters: () -> ParametersHolder = { parametersOf() }

    // The view model is resolved from the current scope against the nearest store owner.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val viewModel: AuthViewModel = resolveViewModel(
        modelClass = AuthViewModel::class,
        store = viewModelStoreOwner.viewModelStore,
        extras = defaultExtras(viewModelStoreOwner),
        scope = currentScope(),
        parameters = parameters
    )

    NavigationHost(viewModel, navigationController)
    dispatchScaffold(viewModel)

    // An empty handler swallows the system back press, so the user cannot leave this screen by
    // going back.
    BackHandlerCompat { }
}
