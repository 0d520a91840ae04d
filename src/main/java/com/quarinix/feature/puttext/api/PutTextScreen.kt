/*
 * Composes the put-text screen: it locks portrait, turns dark mode off and gets a Koin view model
 * built from the params. It then wires navigation and optional result observation, renders the
 * collected state and turns back presses into a failure action.
 */
package com.quarinix.feature.puttext.api

import app.action.ProcessingFailedAction
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.events.NavigationController
import navigation.observeResultFrom
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import app.theme.DarkModeToggle
import xml.NavigationHost
import xml.PutTextScreen as PutTextScreenContent
import app.util2.lockPortrait
import app.puttext.PutTextViewModel

@Composable
fun PutTextScreen(params: PutTextScreenParams, navigationController: NavigationController) {
    lockPortrait()
    DarkModeToggle(false)

    // Remembering the lambda per params keeps the parameter definition stable across
    // recompositions.
    val parameters = remember(params) { { parametersOf(params) } }

    val viewModel = koinViewModel<PutTextViewModel>(parameters = parameters)

    NavigationHost(viewModel, navigationController)
    params.scrollToResultCode?.let { viewModel.observeResultFrom(it) }

    val state = viewModel.uiState.collectAsState().value
    PutTextScreenContent(params, state, viewModel::dispatch)

    // Back press dispatches ProcessingFailedAction rather than popping directly. The remembered
    // lambda changes only when the view model does.
    BackHandler(onBack = remember(viewModel) {
        { viewModel.dispatch(ProcessingFailedAction.INSTANCE) }
    })
}
