/*
 * Hosts the document-sharing screen. A Koin-provided DocumentSharingViewModel receives every input
 * as a dispatched action: paywall results, share events and toast dismissals. Its state and
 * message stream flow back out as rendered UI and toasts. updateQuabeTorScreen draws the state and
 * gets dispatch as its callback.
 */
package com.quarinix.feature.quabetor.api

import action.NavigationResultReceived
import action.ShareTargetPicked
import action.ToastDismissed
import app.events.NavigationController
import app.events.NavigationResult
import navigation.observeResult
import xml.NavigationHost
import xml.updateQuabeTorScreen
import viewmodel.DocumentSharingViewModel
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.flow.Flow
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun QuabeTorScreen(
    shareEvents: Flow<String>,
    navigationController: NavigationController,
) {
    val viewModel = koinViewModel<DocumentSharingViewModel>(
        parameters = { parametersOf() },
    )

    NavigationHost(viewModel, navigationController)

    // Keyed on the view model, so the same callback instance survives recompositions and is
    // rebuilt only when the view model changes.
    val onResult = remember(viewModel) {
        { result: Any? ->
            viewModel.dispatch(NavigationResultReceived(result as NavigationResult))
        }
    }
    observeResult(REQUEST_KEY_PAYWALL, onResult)

    // Forward incoming share events to the view model.
    LaunchedEffect(Unit) {
        // Keyed on Unit, this collection starts once per composition and is not restarted if a
        // different shareEvents flow is passed later.
        shareEvents.collect { target ->
            viewModel.dispatch(ShareTargetPicked(target))
        }
    }

    val state by viewModel.state.collectAsState()

    // Show error toasts
    val context = LocalContext.current
    val toastMessage = state.toastErrorMessage
    // Keyed on the message itself, so if the same text arrives again, it shows only once unless
    // the value changes in between.
    LaunchedEffect(toastMessage) {
        if (state.toastErrorMessage != null) {
            Toast.makeText(context, state.toastErrorMessage, Toast.LENGTH_LONG).show()
            viewModel.dispatch(ToastDismissed)
        }
    }

    // Show one-shot messages emitted by the view model as short toasts.
    LaunchedEffect(viewModel) {
        viewModel.store.messages.collect { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    updateQuabeTorScreen(
        state = state,
        onDispatch = viewModel::dispatch,
    )
}

const val REQUEST_KEY_PAYWALL = "document_sharing_paywall"
