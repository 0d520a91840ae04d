/*
 * Shows the crop screen in a forced dark theme. It gets a CropViewModel from Koin with the screen
 * params, scoped to the current ViewModelStoreOwner, and links it to navigation. It then draws the
 * bottom bar from the collected UI state. User input goes back through viewModel.dispatch.
 */
package com.quarinix.feature.crop.api

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.action.ProcessingDoneAction
import app.action.ProcessingFailedAction
import app.crop.CropViewModel
import app.events.NavigationController
import app.support.AlertDialogContent
import app.support.CommonAlertDialog
import app.mvi.ActionDispatcher
import app.theme.DarkModeToggle
import app.theme.ThemeOverride as ThemeScreenWrapper
import app.util.NavigationHost
import app.util2.TextRecognizerBottomBar
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Public entry point composable for the CropScreen feature.
 */
@Composable
fun CropScreen(
    params: CropScreenParams,
    navigationController: NavigationController,
) {
    // Throws at once if no owner is provided, because the view model needs a store to be scoped
    // to.
    val owner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    // Resolves CropViewModel through Koin, passing the screen params.
    val viewModel = koinViewModel<CropViewModel>(
        viewModelStoreOwner = owner,
    ) { parametersOf(params) }

    NavigationHost(viewModel, navigationController)

    // Recomposes each time uiState emits a new state.
    val state by viewModel.uiState.collectAsState()

    ThemeScreenWrapper(
        dark = true,
    ) {
        DarkModeToggle(false)
        TextRecognizerBottomBar(state = state, ActionDispatcher(viewModel::dispatch))
        // The dialog stays on screen until a later state clears this flag.
        if (state.hasResetSignatureDialog) {
            val content = AlertDialogContent(
                stringResource(2131887062),
                stringResource(2131887061),
                stringResource(2131886152),
                stringResource(2131886330),
            )
            CommonAlertDialog(
                content,
                {
                    // Confirming sends the failure action and then the done action, in that order.
                    viewModel.dispatch(ProcessingFailedAction.INSTANCE)
                    viewModel.dispatch(ProcessingDoneAction.INSTANCE)
                },
            ) { viewModel.dispatch(ProcessingFailedAction.INSTANCE) }
        }
    }
}
