/*
 * Shows the paywall by building a view model from the screen parameters and hooking it into
 * navigation and, when requested, result delivery. It then renders the view model's state and
 * sends back presses, user actions and subscribe taps to it.
 */
package com.quarinix.feature.paywall.api

import action.Init
import app.analytics.EventLogger
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.util2.NavigationHost
import app.events.NavResultEffects
import app.events.NavigationController
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import paywall.PaywallViewModel
import xml.PaywallContent
import app.util4.AndroidUtils

@Composable
fun PaywallScreen(
    params: PaywallScreenParams,
    navigationController: NavigationController,
) {
    // Keying remember on params keeps one parameter lambda across recompositions and builds a new
    // one only when params change; the view model gets params through it.
    val route: ParametersDefinition = remember(params) { { parametersOf(params) } }
    val viewModel = koinViewModel<PaywallViewModel>(parameters = route)

    NavigationHost(viewModel, navigationController)

    // Results are observed only when the caller gave a resultKey; with null, nothing is observed.
    params.resultKey?.let { key ->
        with(NavResultEffects) { viewModel.results.observeResultFrom(key) }
    }

    val data by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // This handler takes over the back press and dispatches Init instead.
    BackHandler {
        viewModel.dispatch(Init)
    }

    // Subscribing needs an Activity found from the current context; if none is found, the tap does
    // nothing.
    PaywallContent(
        data = data,
        dispatch = viewModel::dispatch,
        onSubscribeClick = {
            val activity = AndroidUtils.findActivity(context)
            activity?.let { viewModel.subscribe(it) }
        },
    )

    // Logs the paywall impression once when the screen enters composition
    LaunchedEffect(Unit) {
        // A null source is logged as an empty context value.
        EventLogger.track(
            "Paywall shown",
            emptyList(),
            "context" to (params.source?.rawValue ?: ""),
            "type" to "main",
        )
    }
}
