/*
 * Composable entry point for the webview. It gets a Koin view model seeded with the params and
 * attaches it to navigation handling. It renders the collected state through ResultScreen and
 * sends user actions back to dispatch.
 */
package com.quarinix.feature.webview.api

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.events.NavigationController
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import xml.NavigationHost
import app.util2.ResultScreen
import webview.viewmodel.WebViewViewModel

@Composable
fun WebViewScreen(
    params: WebViewScreenParams,
    navigationController: NavigationController,
) {
    // parametersOf hands params to the view model's injected constructor.
    val viewModel = koinViewModel<WebViewViewModel>(parameters = { parametersOf(params) })

    NavigationHost(
        viewModel = viewModel,
        navigationController = navigationController,
    )

    val state by viewModel.state.collectAsState()

    ResultScreen(
        state = state,
        dispatch = viewModel::dispatch,
    )
}
