/*
 * Renders a settings screen from a Koin-provided SettingsViewModel. It collects the view model's
 * uiState, hands it to ScreenContent and routes user actions back through viewModel.dispatch or
 * EventDispatch. NavigationHelpers binds navigation, ClearCacheAction is sent once on entry, and
 * two sheets plus two consent dialogs are driven by fields of the same state snapshot.
 */
package com.quarinix.feature.settings.api

import app.settings2.ClearCacheAction
import app.settings2.SendDocumentToAnalyticsAction as ConfirmConsentAction
import app.settings2.SetAnalyticSettingAction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import app.mvi.ActionDispatcher
import app.action.ProcessingDoneAction
import app.support.AlertDialog
import app.events.NavigationController
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import app.util2.ScreenContent
import app.util2.EventDispatch
import app.util2.NavigationHelpers
import app.util2.PairSettingsSection
import app.util2.StartScreenOptions
import app.settings3.SettingsViewModel

@Composable
fun SettingsScreen(params: SettingsScreenParams, navigationController: NavigationController) {

    // Passing params as Koin parameters lets the view model definition receive them, and
    // koinViewModel keeps one instance across recompositions.
    val viewModel = koinViewModel<SettingsViewModel>(
        parameters = { parametersOf(params) }
    )

    val uiState = viewModel.uiState.collectAsState()

    NavigationHelpers.NavigationHost(viewModel, navigationController)

    // Keyed on Unit, this effect runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        EventDispatch.dispatch(viewModel, ClearCacheAction.INSTANCE)
    }

    ScreenContent(
        state = uiState.value,
        dispatch = ActionDispatcher(viewModel::dispatch)
    )

    PairSettingsSection(uiState.value.themeBottomSheetValue, viewModel)
    StartScreenOptions(uiState.value.startScreenSheetValue, viewModel)
    // On confirm, ConfirmConsentAction is dispatched before ProcessingDoneAction, while dismiss
    // and the privacy button send only ProcessingDoneAction.
    AlertDialog(
        alertDialogState = uiState.value.consentDialogOnState,
        onConfirm = {
            EventDispatch.dispatch(viewModel, ConfirmConsentAction)
            EventDispatch.dispatch(viewModel, ProcessingDoneAction.INSTANCE)
        },
        onDismiss = { EventDispatch.dispatch(viewModel, ProcessingDoneAction.INSTANCE) },
        onOpenPrivacy = { EventDispatch.dispatch(viewModel, ProcessingDoneAction.INSTANCE) }
    )
    // Unlike the dialog above, confirm here sends only SetAnalyticSettingAction, with no
    // ProcessingDoneAction.
    AlertDialog(
        alertDialogState = uiState.value.consentDialogOffState,
        onConfirm = { EventDispatch.dispatch(viewModel, SetAnalyticSettingAction()) },
        onDismiss = { EventDispatch.dispatch(viewModel, ProcessingDoneAction.INSTANCE) },
        onOpenPrivacy = { EventDispatch.dispatch(viewModel, ProcessingDoneAction.INSTANCE) }
    )
}
