package com.quarinix.feature.preview.api

import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import app.coroutines.PreviewViewModel
import app.events.NavResultEffects
import app.events.NavigationController
import app.events.NavigationResult
import app.support.NodeDrawer
import app.support.PickerDialog
import app.support.PickerLaunchers
import app.theme.DarkModeToggle
import app.theme.ThemeOverride
import app.util2.DeleteDialog
import app.util2.ErrorDialog
import app.util2.EventDispatch
import app.util2.NavigationHelpers
import app.util2.PreviewScreen as PagerScreen
import document.AddFilesAction
import document.AddGalleryImageAction as AddGalleryImagesAction
import document.AddPageState
import document.DocumentNameState
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.compose.viewmodel.koinViewModel
import pages.AddPage
import preview.PendingSentinel
import preview.PreviewEffect
import preview.effects
import preview.PreviewState
import preview.ProcessScrollToAction

/**
 * Preview screen: resolves its view model with [params], renders the pager and dialogs,
 * opens the pickers from the add-page sheet, and shows a toast when the store asks for one.
 */
@Composable
fun PreviewScreen(
    params: PreviewScreenParams,
    navigationController: NavigationController,
) {
    // Koin parameters for the view model are built from the screen params
    val viewModel = koinViewModel<PreviewViewModel>(
        parameters = { NodeDrawer.ofParameters(params) },
    )
    NavigationHelpers.NavigationHost(viewModel, navigationController)
    // With a null result code, no scroll-to result handler is registered.
    params.scrollToResultCode?.let { code ->
        NavResultEffects.ScrollToResult(viewModel, code)
    }
    NavResultEffects.observeResultFrom("editor_scroll_to", PreviewResultHandler(viewModel, 0))

    // Delegated state, so every new uiState value recomposes the content below.
    val state by viewModel.uiState.collectAsState()
    val pickImage = PickerLaunchers.rememberPickMultiple(PreviewResultHandler(viewModel, 1))
    val pickFile = PickerLaunchers.rememberPickSingle(PreviewResultHandler(viewModel, 2))
    ThemeOverride(dark = true) {
        DarkModeToggle(false)
        PagerScreen(state, viewModel)
        // WAITS: the store's picker requests (the sheet's choices are in no file); the sheet
        // opens the pickers directly.
        PickerDialog(
            state.addPageState,
            onScan = { EventDispatch.dispatch(viewModel, AddPage) },
            onGallery = pickImage,
            onFile = pickFile,
            // Dismissing the sheet is reported to the store as PendingSentinel.
            onDismiss = { dispatchPickerDismissed(viewModel) },
        )
        DeleteDialog(state.deleteDialogState, viewModel)
        ErrorDialog.Content(state.documentNameState, viewModel)
    }

    // The context is read here because composition locals can only be read in composable code, not
    // inside the effect's coroutine.
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        viewModel.store.effects
            .filterIsInstance<PreviewEffect.ShowToast>()
            .map { }
            .onEach {
                Toast.makeText(context, 2131886337, Toast.LENGTH_SHORT).show()
            }
            .launchIn(this)
    }
}

/**
 * The state a new preview starts from: no pages yet, the first page, apply-to-all filters on.
 */
fun createPreviewState(params: PreviewScreenParams): PreviewState =
    PreviewState(0, 0, DocumentNameState(), emptyList(), AddPageState(false), null, true, false, false, false)

/**
 * All picked URIs go to the store in one AddGalleryImagesAction.
 */
internal fun dispatchPickedUris(
    viewModel: PreviewViewModel,
    uris: List<Uri>,
) {
    EventDispatch.dispatch(viewModel, AddGalleryImagesAction(uris))
}

internal fun dispatchPickedImage(
    viewModel: PreviewViewModel,
    uri: Uri,
) {
    EventDispatch.dispatch(viewModel, AddFilesAction(uri))
}

private fun dispatchPickerDismissed(viewModel: PreviewViewModel) {
    EventDispatch.dispatch(viewModel, PendingSentinel.INSTANCE)
}

internal fun dispatchPickedItem(
    viewModel: PreviewViewModel,
    item: NavigationResult,
) {
    EventDispatch.dispatch(viewModel, ProcessScrollToAction(item))
}
