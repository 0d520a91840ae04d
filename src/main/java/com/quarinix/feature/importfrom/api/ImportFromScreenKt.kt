/*
 * Renders the import screen in Compose, backed by a Koin-provided view model that is built from
 * the screen params. Picking works as a round trip: the view model emits PickImages or
 * PickDocument events on its event bus, the screen opens the matching picker, and the picked URIs
 * are dispatched back as an action or route. The view model's state flow shows or hides a
 * processing dialog and an error sheet, and dismissing either one also dispatches to the view
 * model. A separate Intent extension turns an incoming intent into an import source based on its
 * MIME type.
 */
package com.quarinix.feature.importfrom.api

import app.action.ProcessingFailedAction
import android.content.Intent
import android.net.Uri
import android.view.WindowManager
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.content.IntentCompat
import com.quarinix.scanner.R
import common.BottomSheet
import common.NavigationHost
import common.showAlertDialog
import importfrom.ImportFromEvent
import app.importfrom.ImportFromViewModel
import app.importing.HomeRoute
import app.importing.ImportFromUrisAction
import app.importing.UriRoute
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.events.NavigationController
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import picker.rememberPickDocument
import app.support.rememberImagePicker as rememberPickImages

@Composable
internal fun ImportFromScreen(
    params: ImportFromScreenParams,
    navigationController: NavigationController,
) {
    // The window is found only when the view is hosted in a dialog; otherwise the safe cast gives
    // null and the window styling is skipped.
    val window = (LocalView.current.parent as? DialogWindowProvider)?.window
    if (window != null) {
        // This runs on every recomposition, removing the dim behind the dialog and matching the
        // navigation bar to the sheet's surface color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.navigationBarColor = MaterialTheme.colorScheme.surfaceContainerLow.toArgb()
    }
    // The params reach the view model's factory through parametersOf.
    val viewModel = koinViewModel<ImportFromViewModel> {
        parametersOf(params)
    }
    NavigationHost(viewModel, navigationController)

    val pickImages = rememberPickImages { images ->
        viewModel.dispatch(ImportFromUrisAction(images))
    }
    val pickDocument = rememberPickDocument { pickedUri ->
        viewModel.dispatch(UriRoute(pickedUri))
    }
    val screenState by viewModel.stateFlow.collectAsState()
    // Keyed on Unit, so the collector starts once and is cancelled when the screen leaves
    // composition.
    LaunchedEffect(Unit) {
        viewModel.eventBus.events
            .filterIsInstance<ImportFromEvent.PickImages>()
            .map { }
            .onEach {
                // The map step drops the event payload, so each PickImages event simply opens the
                // image picker.
                pickImages()
            }
            .launchIn(this)
    }
    LaunchedEffect(Unit) {
        viewModel.eventBus.events
            .filterIsInstance<ImportFromEvent.PickDocument>()
            .map { }
            .onEach {
                pickDocument()
            }
            .launchIn(this)
    }
    // Dismissing the processing dialog leaves it by dispatching HomeRoute, not by closing it
    // locally.
    showAlertDialog(
        isShow = screenState.isProcessingBottomSheetVisible,
        title = stringResource(R.string.label_please_wait),
        text = stringResource(R.string.label_processing_document),
        onDismiss = {
            viewModel.dispatch(HomeRoute.INSTANCE)
        },
    )
    // Dismissing the sheet and pressing the try-again button dispatch the same
    // ProcessingFailedAction.
    BottomSheet(
        isShow = screenState.isErrorBottomSheetVisible,
        onDismiss = { viewModel.dispatch(ProcessingFailedAction.INSTANCE) },
    ) {
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.label_error_sheet),
            modifier = Modifier.padding(start = 24.dp, end = 24.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(16.dp))
        Button(
            onClick = {
                viewModel.dispatch(ProcessingFailedAction.INSTANCE)
            },
            modifier = Modifier.align(Alignment.CenterHorizontally),
        ) {
            Text(stringResource(R.string.label_button_try_again))
        }
    }
}

internal fun Intent.toImportFromExternalSource(): ImportFromExternalSource? {
    // Uses the intent's data URI first and falls back to the EXTRA_STREAM parcelable; with
    // neither, the function returns null.
    val uri = getData() ?: run {
        val uri = IntentCompat.getParcelableExtra(this, Intent.EXTRA_STREAM, Uri::class.java) ?: return null
        uri
    }
    // Only the MIME type decides the kind: exactly application/pdf gives Pdf, any image/ subtype
    // such as image/png gives Image, and a null or other type gives null even when a URI exists.
    return when {
        getType() == "application/pdf" -> {
            ImportFromExternalSource(
                type = ImportFromExternalSource.Type.Pdf,
                uri = uri,
            )
        }
        getType()?.startsWith("image/") == true -> {
            ImportFromExternalSource(
                type = ImportFromExternalSource.Type.Image,
                uri = uri,
            )
        }
        else -> null
    }
}
