package com.quarinix.feature.rearrange.api

import document.AddGalleryImageAction as ImagesPicked
import document.AddFilesAction as FilePicked
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.quarinix.feature.rearrange.api.dependencies.RearrangeNavPort
import xml.NavigationHost as RearrangeNavigation
import app.util2.send
import content.RearrangeContent
import app.util2.DeleteDialog as DeleteConfirmationDialog
import effects.toastRequests
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.events.NavigationController
import events.observeResultFrom as ScrollToResultEffect
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import app.support.PickerLaunchers
import rearrange.RearrangeViewModel
import app.theme.DarkModeToggle as StatusBarAppearance

@Composable
fun RearrangeScreen(
    params: RearrangeScreenParams,
    navigationController: NavigationController,
) {
    StatusBarAppearance(false)
    // Koin passes params only when the view model is first created for this owner; later params
    // reach an existing instance only through it.
    val viewModel = koinViewModel<RearrangeViewModel>(
        parameters = { parametersOf(params) },
    )
    RearrangeNavigation(viewModel, navigationController)
    // The scroll effect is composed only when a result code is given.
    params.scrollToResultCode?.let { ScrollToResultEffect(viewModel, it) }
    // Remembered so content and the sharing screen share one flow across recompositions; with no
    // replay, events sent while nothing collects are lost.
    val effects = remember { MutableSharedFlow<String>() }
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val pickImage: () -> Unit = PickerLaunchers.rememberPickMultiple(RearrangeResultHandler(viewModel, 0))
    val pickFile: () -> Unit = PickerLaunchers.rememberPickSingle(RearrangeResultHandler(viewModel, 1))
    // WAITS: the items flow (selectors.itemsFlow; the drag list reads the state's pages), the
    // immersive mode, the share-options sheet (their state is in no file) and the store's picker
    // requests exist in no file; the plain content opens the gallery and file pickers directly.
    // Nothing in the store asks for a page's deletion yet, so the dialog stays hidden.
    RearrangeContent(
        uiState,
        effects,
        pickImage,
        pickFile,
        // remember(viewModel) { viewModel.store.itemsFlow() },
        viewModel::dispatch,
    )
    // ImmersiveMode(uiState.immersive, viewModel)
    DeleteConfirmationDialog(uiState.deleteDialogState, viewModel)
    // ShareOptionsSheet(uiState.shareOptions, viewModel)
    // // Open the pickers or show the toast whenever the store requests it.
    // LaunchedEffect(Unit) {
    //     // Keyed on Unit, so this starts once and keeps the pickImage captured at first
    //     // composition; later recompositions never restart it.
    //     viewModel.store.state.pickImageRequests().onEach { pickImage() }.launchIn(this)
    // }
    // LaunchedEffect(Unit) {
    //     viewModel.store.state.pickFileRequests().onEach { pickFile() }.launchIn(this)
    // }
    // Show the toast whenever the store requests it (an import that brought in no page).
    LaunchedEffect(Unit) {
        viewModel.store.toastRequests().onEach {
            Toast.makeText(
                context,
                2131886337,
                Toast.LENGTH_SHORT,
            ).show()
        }.launchIn(this)
    }
    val nav = koinInject<RearrangeNavPort>()
    nav.sharingScreen(effects, navigationController)
}

/** The images picked from the gallery go to the store in one action. */
internal fun onUrisPicked(viewModel: RearrangeViewModel, uris: List<Uri>) = viewModel.send(ImagesPicked(uris))

/** A file picked from the files (a PDF or an image) goes to the store. */
internal fun onUriPicked(viewModel: RearrangeViewModel, uri: Uri) = viewModel.send(FilePicked(uri))
