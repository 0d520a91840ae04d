/*
 * Resolves a Koin view model for the given preference key, observes its state and renders the
 * preference page inside a theme override. Each user action updates the view model and then shows
 * the same short toast. Back navigation goes through the controller.
 */
package com.quarinix.feature.preference.api

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.events.BackDestination
import app.events.NavDispatcher
import app.events.NavigationController
import org.koin.androidx.compose.koinViewModel
import com.quarinix.scanner.R
import org.koin.core.parameter.parametersOf
import settings.PageStorageSettings
import support.PreferenceValueContent
import app.theme.ThemeOverride

/**
 * Thin host wrapper around the preference page composable.
 */
@Composable
fun PreferenceValueScreen(
    preferenceKeyTag: String,
    navigationController: NavigationController,
) {
    // The composition must provide a ViewModelStoreOwner, or error throws IllegalStateException.
    // The key tag is passed as a Koin parameter, so the view model is built for that key.
    val viewModel: PageStorageSettings = koinViewModel(
        viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
        parameters = { parametersOf(preferenceKeyTag) },
    )
    // collectAsState recomposes this screen whenever the state flow emits a new value.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    ThemeOverride {
        // onBack casts the controller to NavDispatcher, so the caller must pass that
        // implementation. Otherwise the cast throws ClassCastException when back is pressed.
        PreferenceValueContent(
            state = state,
            onBack = { (navigationController as NavDispatcher).navigate(BackDestination) },
            onSourceSelected = { option ->
                viewModel.executeChange(option)
                context.showToast()
            },
            onToggleChange = {
                viewModel.updateToggleValue()
                context.showToast()
            },
        )
    }
}

/**
 * Called on the Context captured from LocalContext during composition.
 */
private fun Context.showToast() {
    android.widget.Toast.makeText(this, R.string.preference_not_linked, android.widget.Toast.LENGTH_SHORT).show()
}
