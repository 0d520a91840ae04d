package com.quarinix.feature.preview.api

import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import app.coroutines.PreviewViewModel
import app.events.CameraView
import app.events.NavResultEffects
import app.events.NavigationController
import app.support.NodeDrawer
import app.support.PickerDialog
import app.support.PickerLaunchers
import app.theme.DarkModeToggle
import app.theme.ThemeOverride
import app.util2.DeleteDialog
import app.util2.ErrorDialog
import app.util2.EventDispatch
import app.util2.NavigationHelpers
import app.util2.PageComposables
import app.util2.ProgressOverlay
import app.util2.ResultActions
import document.AddFilesAction
import document.AddGalleryImagesAction
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import preview.PendingSentinel
import preview.PreviewEffect
import preview.ProcessScrollToAction

/**
 * Preview screen: resolves its view model with [params], renders the pager and dialogs
 * and reacts to the store's effects by opening pickers or showing a toast.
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
    NavResultEffects.observeResultFrom("editor_scroll_to") { item ->
        dispatchPickedItem(viewModel, item)
    }

    // Delegated state, so every new uiState value recomposes the content below.
    val state by viewModel.uiState.collectAsState()
    ThemeOverride(darkTheme = true) {
        DarkModeToggle(false)
        PageComposables.PagerScreen(uiState = state, dispatch = viewModel::dispatch)
        ResultActions(
            state = state.addPageState,
            viewModel = viewModel,
        )
        ProgressOverlay(
            state = state,
            viewModel = viewModel,
        )
        DeleteDialog(
            state = state.deleteDialogState,
            viewModel = viewModel,
        )
        ErrorDialog.Content(
            state = state.documentNameState,
            viewModel = viewModel,
        )
    }
    // Dismissing the picker is reported to the store as PendingSentinel.
    PickerDialog(onDismiss = { dispatchPickerDismissed(viewModel) })

    // Effects from the view model's store open the pickers and show the toast.
    val pickImage = PickerLaunchers.rememberPickMultiple { uris ->
        dispatchPickedUris(viewModel, uris)
    }
    // Keyed on Unit, the collector starts once when the screen enters composition and is cancelled
    // when it leaves. Recomposition never restarts it.
    LaunchedEffect(Unit) {
        // Each of the three collectors reads the same effects flow and keeps only its own effect
        // type. The empty map drops the payload, so only an effect's arrival opens the picker.
        viewModel.store.effects
            .filterIsInstance<PreviewEffect.PickImage>()
            .map { }
            .onEach { pickImage.invoke() }
            .launchIn(this)
    }

    val pickFile = PickerLaunchers.rememberPickSingle { uri ->
        dispatchPickedImage(viewModel, uri)
    }
    LaunchedEffect(Unit) {
        viewModel.store.effects
            .filterIsInstance<PreviewEffect.PickFile>()
            .map { }
            .onEach { pickFile.invoke() }
            .launchIn(this)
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
 * All picked URIs go to the store in one AddGalleryImagesAction.
 */
private fun dispatchPickedUris(
    viewModel: PreviewViewModel,
    uris: List<Uri>,
) {
    EventDispatch.dispatch(viewModel, AddGalleryImagesAction(uris))
}

private fun dispatchPickedImage(
    viewModel: PreviewViewModel,
    uri: Uri,
) {
    EventDispatch.dispatch(viewModel, AddFilesAction(uri))
}

private fun dispatchPickerDismissed(viewModel: PreviewViewModel) {
    EventDispatch.dispatch(viewModel, PendingSentinel)
}

private fun dispatchPickedItem(
    viewModel: PreviewViewModel,
    item: CameraView,
) {
    EventDispatch.dispatch(viewModel, ProcessScrollToAction(item))
}
