/*
 * Builds the scan list screen: it gets a ScanListViewModel from Koin, keyed by the screen params,
 * and hooks it up to the navigation controller. Results from the three paywall request keys are
 * turned into view model actions. Call errors from the view model's interactor are shown as
 * localized toasts. One collected UI state drives the documents list, the delete dialog, the
 * sorting sheet and the overlays. A shared flow of DocumentAction is created once and handed to
 * both DocumentsScreen and the sharing screen, so the two use one channel.
 */
package com.quarinix.feature.scanlist.api

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.collectAsState
import app.document.actions.DeleteResultAction
import app.connection2.CallErrorMessage
import app.document.actions.DocumentAction
import app.document.actions.events
import app.document.actions.ExportResultAction
import app.document.actions.ImportResultAction
import app.events.NavResultEffects
import app.events.NavigationController
import app.events.NavigationResult
import app.scanlist.ScanListViewModel
import app.support.ContentWithDispatch
import app.support.DocumentsScreen
import support.ScanListOverlay
import app.util2.DeleteDialog as DeleteConfirmationDialog
import app.util2.EventDispatch
import app.util2.NavigationHelpers
import com.quarinix.feature.scanlist.api.dependencies.ScanListNavigationPort
import com.quarinix.multiplatform.common.storage.api.entity.ApiCallError
import com.quarinix.multiplatform.common.storage.api.entity.ConnectionCallError
import com.quarinix.multiplatform.common.storage.api.entity.ConnectionCallExceptionReason
import com.quarinix.multiplatform.common.storage.api.entity.HttpCallError
import com.quarinix.multiplatform.common.storage.api.entity.LocalCallError
import com.quarinix.scanner.R
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Each of these request keys is watched below, and the result that comes back under it is sent to
 * the view model as its own action type.
 */
const val REQUEST_KEY_PAYWALL_SCANNER = "scanner_paywall"
const val REQUEST_KEY_PAYWALL_FILES = "files_paywall"
const val REQUEST_KEY_PAYWALL_GALLERY = "gallery_paywall"

@Composable
fun ScanListScreen(
    params: ScanListScreenParams,
    navigationController: NavigationController
) {
    // Keyed on params, so Koin receives the same parameter lambda across recompositions and a new
    // one only when params changes.
    val createParams = remember(params) { { parametersOf(params) } }
    val viewModel = koinViewModel<ScanListViewModel>(
        parameters = createParams
    )
    
    NavigationHelpers.NavigationHost(viewModel, navigationController)

    // The result is cast to NavigationResult, so a result of any other type throws
    // ClassCastException here.
    NavResultEffects.observeResult(REQUEST_KEY_PAYWALL_SCANNER) { result -> EventDispatch.dispatch(viewModel, DeleteResultAction(result as NavigationResult)) }
    NavResultEffects.observeResult(REQUEST_KEY_PAYWALL_FILES) { result -> EventDispatch.dispatch(viewModel, ExportResultAction(result as NavigationResult)) }
    NavResultEffects.observeResult(REQUEST_KEY_PAYWALL_GALLERY) { result -> EventDispatch.dispatch(viewModel, ImportResultAction(result as NavigationResult)) }
    // Each new uiState value recomposes the screen, and the dialog, sheet and overlay below all
    // read from this one snapshot.
    val state by viewModel.uiState.collectAsState()

    // Remembered without keys, so one flow lives as long as the screen stays in composition. With
    // the default settings it has no replay or buffer, so an action emitted while nothing is
    // collecting is dropped.
    val documentActions = remember {
        MutableSharedFlow<DocumentAction>()
    }

    val context = LocalContext.current
    // Show a toast for each call error
    LaunchedEffect(Unit) {
        // Keyed on Unit, so collection starts once and is cancelled only when the screen leaves
        // composition. The context captured here is the one from the first composition.
        viewModel.interactor.events.collect { error ->
            val callErrorMessage: CallErrorMessage = when (error) {
                // A null error is allowed and falls back to the generic unknown-error text.
                null -> CallErrorMessage(context.getString(R.string.error_dialog_unknown_error_message))
                is LocalCallError -> CallErrorMessage(context.getString(R.string.error_dialog_local_error_message))
                is ConnectionCallError -> {
                    val reasonMessage = when (error.reason) {
                        ConnectionCallExceptionReason.Timeout -> context.getString(R.string.error_dialog_timeout_error_message)
                        ConnectionCallExceptionReason.NoConnection -> context.getString(R.string.error_dialog_no_connection_error_message)
                        ConnectionCallExceptionReason.ParsingError -> context.getString(R.string.error_dialog_parsing_error_message)
                        ConnectionCallExceptionReason.Cancelled -> context.getString(R.string.error_dialog_cancelled_error_message)
                        ConnectionCallExceptionReason.Unknown -> context.getString(R.string.error_dialog_unknown_connection_error_message)
                    }
                    CallErrorMessage(reasonMessage)
                }
                is HttpCallError -> {
                    val httpErrorCodeMessage = context.getString(R.string.error_dialog_http_error_code, error.httpErrorCode.toString())
                    // The status code picks the text: 503 gives the server message, 404 the client
                    // message, 302 the redirect message, and anything else, such as 200 or 600,
                    // the unknown HTTP message.
                    val errorMessage = when (error.httpErrorCode) {
                        in 500..599 -> context.getString(R.string.error_dialog_server_error_message)
                        in 400..499 -> context.getString(R.string.error_dialog_client_error_message)
                        in 300..399 -> context.getString(R.string.error_dialog_redirect_error_message)
                        else -> context.getString(R.string.error_dialog_unknown_http_error_message)
                    }
                    CallErrorMessage(errorMessage, httpErrorCodeMessage)
                }
                is ApiCallError -> {
                    // Unlike the HTTP branch, error.code is passed to the format string as it is,
                    // without toString.
                    val errorCodeMessage = context.getString(
                        R.string.error_dialog_http_error_code,
                        error.code
                    )
                    CallErrorMessage(error.message, errorCodeMessage)
                }
            }
            // Each emitted error produces one short toast built from the message part.
            Toast.makeText(context, callErrorMessage.message, Toast.LENGTH_SHORT).show()
        }
    }
    // Show main content
    DocumentsScreen(state, viewModel.paginationState, documentActions, viewModel)

    // Delete confirmation dialog
    DeleteConfirmationDialog(state.deleteDialogState, viewModel)

    // The port is looked up on every composition and gets the same actions flow that
    // DocumentsScreen received.
    koinInject<ScanListNavigationPort>().sharingScreen(documentActions, navigationController)

    // Show sheet
    ContentWithDispatch(state.sortingSheetState, viewModel)
    
    // Render overlays
    ScanListOverlay(state = state)
}
