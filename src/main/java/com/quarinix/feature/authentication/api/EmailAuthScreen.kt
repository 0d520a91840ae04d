/*
 * Shows the email sign-in screen. It gets an EmailAuthViewModel through Koin using the screen
 * parameters, connects it to NavigationHost, and draws ScreenBottomBar from the model's current
 * state. Actions from the bar go straight to the model's dispatch, and a system back press becomes
 * a ProcessingFailedAction.
 */
package com.quarinix.feature.authentication.api

import app.action.ProcessingFailedAction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import authentication.EmailAuthViewModel
import app.mvi.ActionDispatcher
import app.events.NavigationController
import org.koin.core.parameter.ParametersHolder
import org.koin.compose.currentKoinScope as currentScope
import androidx.activity.compose.BackHandler as BackHandlerCompat
import app.support.ScreenBottomBar
import org.koin.core.parameter.parametersOf
import app.util2.NavigationHost
import org.koin.viewmodel.defaultExtras
import app.util2.EventDispatch.dispatch
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
@Composable
fun EmailAuthScreen(
    params: EmailAuthScreenParams,
    navigationController: NavigationController
) {
    // The params become the Koin constructor argument and are supplied only when the store has to
    // create the model.
    val parameters: () -> ParametersHolder = { parametersOf(params) }

    // The view model is resolved from the current scope against the nearest store owner.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val viewModel: EmailAuthViewModel = resolveViewModel(
        vmClass = EmailAuthViewModel::class,
        viewModelStore = viewModelStoreOwner.viewModelStore,
        extras = defaultExtras(viewModelStoreOwner),
        scope = currentScope(),
        parameters = parameters
    )

    NavigationHost(viewModel, navigationController)
    // Collecting as state recomposes the bar each time the state flow emits.
    val state = viewModel.stateFlow.collectAsState()
    ScreenBottomBar(
        state = state.value,
        actionDispatcher = ActionDispatcher(viewModel::dispatch)
    )

    // Back presses are consumed here and sent to the model as a failed-processing action, so the
    // screen is not popped directly.
    BackHandlerCompat { dispatch(viewModel, ProcessingFailedAction.INSTANCE) }
}
