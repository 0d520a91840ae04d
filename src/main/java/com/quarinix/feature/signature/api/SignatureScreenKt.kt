/*
 * Hosts the signature screen. It sets sensor orientation, requests the dark theme and creates
 * SignatureViewModel through Koin with the route params as creation parameters. It then connects
 * the view model to the navigation controller and, when a result code is given, has it observe a
 * result keyed by that code. State flows from the view model into SignatureContent, and user
 * actions flow back through an ActionDispatcher that wraps vm::dispatch.
 */
package com.quarinix.feature.signature.api

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.events.NavigationController
import app.events.NavResultEffects.observeResultFrom
import app.theme.DarkModeToggle
import app.util2.NavigationHost
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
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
    // light bar icons over the dark pad
    DarkModeToggle(darkTheme = true)
    // Keyed on params, the lambda is rebuilt only when params change. Koin calls it, and so
    // parametersOf, only when it needs the parameters.
    val parameters = remember(params) {
        { parametersOf(params) }
    }
    // The view model gets the screen params as its creation parameters
    val vm = koinViewModel<SignatureViewModel>(parameters = parameters)
    NavigationHost(vm, navigationController)
    // A null resultCode skips result observation entirely.
    params.resultCode?.let {
        vm.observeResultFrom(it)
    }
    val state by vm.state.collectAsState()
    // Remembering the bound reference per vm keeps the callback stable across recompositions.
    val onAction = remember(vm) { vm::dispatch }
    SignatureContent(state = state, onAction = ActionDispatcher(onAction))
}
