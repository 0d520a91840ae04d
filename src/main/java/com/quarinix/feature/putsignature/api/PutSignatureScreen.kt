/*
 * Composable entry for the put-signature screen. It locks portrait orientation, applies the color
 * scheme, and obtains a Koin view model built from the route parameters. Navigation, incoming
 * results and back presses are all routed into that view model. Its collected state then drives
 * the main content and the delete dialog.
 */
package com.quarinix.feature.putsignature.api

import app.action.ProcessingFailedAction
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.mvi.ActionDispatcher
import app.events.NavigationController
import app.events.NavigationResult
import navigation.observeResult
import navigation.observeResultFrom
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import app.signature3.ProcessSignatureAction
import app.theme.DarkModeToggle as PutSignatureColorScheme
import app.util2.DeleteDialog as DeleteSignatureDialog
import xml.NavigationHost
import xml.StateDispatchContent
import app.util2.lockPortrait
import viewmodel.PutSignatureViewModel

@Composable
fun PutSignatureScreen(
    params: PutSignatureScreenParams,
    navigationController: NavigationController
) {
    lockPortrait()
    PutSignatureColorScheme(false)

    // parametersOf hands the route params to the view model's Koin factory.
    val putSignatureViewModel: PutSignatureViewModel = koinViewModel { parametersOf(params) }
    NavigationHost(putSignatureViewModel, navigationController)

    // A signature result is cast to NavigationResult and wrapped in ProcessSignatureAction.
    observeResult(PutSignatureRegistry.REQUEST_KEY_SIGNATURE) {
        putSignatureViewModel.dispatch(ProcessSignatureAction(it as NavigationResult))
    }
    // The view model observes results for the result code only when the params carry one.
    params.scrollToResultCode?.let {
        observeResultFrom(putSignatureViewModel, it)
    }

    val state by putSignatureViewModel.state.collectAsState()
    StateDispatchContent(state, ActionDispatcher(putSignatureViewModel::dispatch))
    DeleteSignatureDialog(state.deleteSignatureDialogState, putSignatureViewModel)
    // A back press dispatches ProcessingFailedAction to the view model.
    BackHandler { putSignatureViewModel.dispatch(ProcessingFailedAction.INSTANCE) }
}
