/*
 * Builds the onboarding screen: it gets an OnboardingViewModel from Koin with the params, connects
 * the view model's navigation to the controller, calls DarkModeToggle with false, and renders
 * OnboardingContent from the collected state.
 */
package com.quarinix.feature.onboarding.api

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.mvi.ActionDispatcher
import org.koin.core.parameter.parametersOf
import content.OnboardingContent
import org.koin.compose.viewmodel.koinViewModel as injectViewModel
import app.events.NavigationController
import app.util2.NavigationHost
import app.theme.DarkModeToggle
import feature.onboarding.internal.OnboardingViewModel

@Composable
fun OnboardingScreen(
    params: OnboardingScreenParams,
    navigationController: NavigationController
) {
    val viewModel = injectViewModel<OnboardingViewModel> { parametersOf(params) }
    viewModel.NavigationHost(navigationController)
    DarkModeToggle(false)
    // collectAsState makes the screen recompose whenever the view model emits a new state.
    val state = viewModel.state.collectAsState().value
    // User actions are wrapped in an ActionDispatcher that passes each one to viewModel.dispatch.
    OnboardingContent(
        committedState = state,
        handle = ActionDispatcher(viewModel::dispatch)
    )
}
