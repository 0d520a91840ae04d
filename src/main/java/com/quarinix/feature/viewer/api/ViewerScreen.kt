/*
 * Builds the viewer screen from a ViewerViewModel created by Koin for the given params. It passes
 * navigation results to the view model and draws the page list, page sheet and dialogs from its
 * state flow. One shared string flow links the list, the sheet and the sharing port, and
 * view-model effects drive scrolling and a toast.
 */
package com.quarinix.feature.viewer.api

import app.viewer.ProcessResultAction
import app.viewer.ProcessScrollToAction
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.quarinix.feature.viewer.api.dependencies.ViewerNavPort
import app.events.NavigationResult
import app.viewer.ViewerAction
import com.quarinix.scanner.R
import app.events.NavResultEffects
import app.events.NavigationController
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import app.theme.DarkModeToggle
import app.util2.DeleteDialog
import app.util2.ErrorDialog
import app.util2.EventDispatch
import xml.NavigationHost
import app.util2.lockPortrait
import app.support.PageListRenderer
import app.support.PageSheetRenderer
import viewer.ViewerViewModel

const val RESULT_KEY_PAYWALL = "paywall_result"

@Suppress("ReturnCount")
@Composable
fun ViewerScreen(
    params: ViewerScreenParams,
    navigationController: NavigationController,
) {
    lockPortrait()

    // parametersOf(params) hands the route params to the view model's Koin factory.
    val viewModel: ViewerViewModel = koinViewModel { parametersOf(params) }

    NavigationHost(viewModel, navigationController)

    // Results under this key are cast to NavigationResult, so a value of any other type throws
    // ClassCastException.
    NavResultEffects.observeResult(ViewerRegistry.REQUEST_KEY_SCROLL_TO) { result ->
        EventDispatch.dispatch(viewModel, ProcessScrollToAction(result as NavigationResult))
    }

    NavResultEffects.observeResult(RESULT_KEY_PAYWALL) { result ->
        EventDispatch.dispatch(viewModel, ProcessResultAction(result as NavigationResult))
    }

    val state by viewModel.stateFlow.collectAsState()
    // remember keeps one flow instance across recompositions, so emitters and the sharing port
    // share it.
    val singleEvents = remember { MutableSharedFlow<String>() }
    // Keyed on viewModel, so the page-index flow is rebuilt only when the view model changes.
    val viewerEvents = remember(viewModel) {
        viewModel.actionHandler
            .actions
            .filterIsInstance<ViewerAction.Effect.ScrollToPage>()
            .map { effect -> effect.pageIndex }
    }

    DarkModeToggle(false)

    PageListRenderer.renderPageList(
        state = state,
        dispatch = viewModel,
        shareEvents = singleEvents,
        scrollToEvents = viewerEvents,
    )

    DeleteDialog(state.deleteDialogState, viewModel)
    ErrorDialog.Content(state.documentNameState, viewModel)
    PageSheetRenderer.renderPageSheet(state, viewModel, singleEvents)

    val viewerNavPort: ViewerNavPort = koinInject()
    // Receives the same singleEvents flow that the page list and page sheet emit into.
    viewerNavPort.sharingScreen(singleEvents, navigationController)

    val context = LocalContext.current
    // Keyed on Unit, so the collector starts once and runs while the screen stays composed; each
    // ShowToast effect shows the same not-found text, because map drops the effect's contents.
    LaunchedEffect(Unit) {
        viewModel.actionHandler
            .actions
            .filterIsInstance<ViewerAction.Effect.ShowToast>()
            .map { }
            .collect {
                Toast
                    .makeText(
                        context,
                        context.getString(R.string.viewer_document_not_found),
                        Toast.LENGTH_SHORT,
                    )
                    .show()
            }
    }
}
