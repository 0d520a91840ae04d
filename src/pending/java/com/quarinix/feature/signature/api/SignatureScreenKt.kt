package com.quarinix.feature.signature.api

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.di.createParameters
import app.events.NavigationController
import app.events.observeResultFrom
import app.scope.ScopeHolder
import app.theme.DarkModeToggle
import app.util2.NavigationHost
import app.util2.ViewModelExtras
import app.util2.ViewModelFactory
import app.util2.setSensorOrientation
import app.mvi.ActionDispatcher
import feature.signature.internal.SignatureViewModel
import feature.signature.ui.SignatureContent

@Composable
public fun SignatureScreen(
    params: SignatureScreenParams,
    navigationController: NavigationController
) {
    setSensorOrientation()
    DarkModeToggle(darkIcons = false)
    // Keyed on params so the factory lambda is rebuilt only when params change.
    val parameters = remember(params) {
        { createParameters(params) }
    }
    // Fails fast without a ViewModelStoreOwner, since the view model cannot be scoped otherwise.
    val lco = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val extras = ViewModelExtras.creationExtras(lco)
    val lifecycleScope = ScopeHolder.current()
    // The view model gets the screen params as its creation parameters
    val vm = ViewModelFactory.create(
        SignatureViewModel::class,
        lco.viewModelStore,
        extras,
        lifecycleScope,
        parameters
    ) as SignatureViewModel
    NavigationHost(vm, navigationController)
    // Results are observed only when the caller supplied a resultCode.
    params.resultCode?.let {
        observeResultFrom(vm, resultCode = it)
    }
    val state by vm.state.collectAsState()
    // Keeps the same dispatch reference across recompositions until vm changes.
    val onAction = remember(vm) { vm::dispatch }
    SignatureContent(state = state, onAction = ActionDispatcher(onAction))
}
