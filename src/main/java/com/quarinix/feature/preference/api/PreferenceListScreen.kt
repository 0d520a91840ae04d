/*
 * Shows the preference list: experiment state from a view model that Koin provides is collected as
 * Compose state and rendered inside a theme override. Back presses and item clicks become
 * navigation events.
 */
package com.quarinix.feature.preference.api

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.events.BackDestination
import app.events.NavigationController
import app.experiments.ExperimentsViewModel
import app.support.PreferenceListContent
import app.theme.ThemeOverride
import org.koin.androidx.compose.koinViewModel

@Composable
fun PreferenceListScreen(navigationController: NavigationController) {
    val experimentsViewModel: ExperimentsViewModel = koinViewModel()
    // collectAsState recomposes the content each time experimentsFlow emits.
    val state by experimentsViewModel.experimentsFlow.collectAsState()
    ThemeOverride {
        PreferenceListContent(
            experimentsState = state,
            onBack = {
                navigationController.navigate(BackDestination)
            },
            onItemClick = {
                navigationController.navigate(PreferenceValueRegistry.route(it))
            }
        )
    }
}
