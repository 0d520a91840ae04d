/*
 * Hosts the Page Format screen: builds a view model from the params, connects it to navigation,
 * renders its state under a dark theme, and turns back presses into an action.
 */
package com.quarinix.feature.pageformat.api

import app.action.ProcessingFailedAction
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import common.NavigationHost
import app.events.NavigationController
import events.observeResultFrom
import app.mvi.ActionDispatcher
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import app.pageformat.PageFormatViewModel
import app.theme.ThemeOverride
import app.support.PageFormatScreen as PageFormatContent

@Composable
fun PageFormatScreen(
    params: PageFormatScreenParams,
    navigationController: NavigationController,
) {
    // The params are handed to Koin so the view model is created with them.
    val viewModel: PageFormatViewModel = koinViewModel(
        parameters = { parametersOf(params) }
    )

    NavigationHost(viewModel, navigationController)

    // Result observation is set up only when the params carry a result code.
    params.scrollToResultCode?.let { code ->
        observeResultFrom(viewModel, code)
    }

    val state by viewModel.stateFlow.collectAsState()
    ThemeOverride(dark = true) {
        PageFormatContent(
            state = state,
            dispatch = ActionDispatcher(viewModel::dispatch),
            params = params
        )
    }
    // Back presses dispatch ProcessingFailedAction rather than leaving the screen directly.
    BackHandler {
        viewModel.dispatch(ProcessingFailedAction.INSTANCE)
    }
}
