/*
 * Shows a selection dialog for adding a page, whose entries and dismissal all report back through
 * one action dispatcher. ResultActions builds three entries, each pairing a drawable resource icon
 * with a resolved string label and a click callback that wraps the dispatcher with a fixed integer
 * code. It then hands them, with a resolved title, to BarcodeScannerUi.showSelectionDialog.
 * Visibility comes only from AddPageState, so the dialog keeps no visibility state of its own.
 */
package app.util2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.viewinterop.AndroidView
import app.camera.ui.AppbarButton
import app.camera.ui.AppbarState
import app.camera.ui.DispatchStateLambda
import app.mainscreen.ClickLambda
import app.mvi.ActionDispatcher
import app.screens.DispatchLambda
import app.support.HostAndResourceUtils
import app.support.PlaceholderContent
import app.support.StringResolver
import app.support.TopAppBar
import app.ui.compose.ActionItem as CallbackHolder
import app.webview.WebViewScreenState
import document.AddPageState
import kotlinx.collections.immutable.persistentListOf

/**
 * Reads only hasAddPageSheet from state. The entry list and its DispatchLambda callbacks are
 * created anew on every recomposition because nothing here is remembered, so each handler captures
 * the dispatcher passed in on that call.
 */
@Composable
fun ResultActions(state: AddPageState, dispatch: ActionDispatcher) {
    // Entries appear in this order, and each sends its own code (13, 14, 15) through the same
    // dispatcher.
    val items = persistentListOf(
        CallbackHolder(
            icon = HostAndResourceUtils.loadDrawableResource(2131231002),
            text = StringResolver.string(2131887040),
            false,
            onClick = DispatchLambda(dispatch, 13)
        ),
        CallbackHolder(
            icon = HostAndResourceUtils.loadDrawableResource(2131231044),
            text = StringResolver.string(2131887042),
            false,
            onClick = DispatchLambda(dispatch, 14)
        ),
        CallbackHolder(
            icon = HostAndResourceUtils.loadDrawableResource(2131231035),
            text = StringResolver.string(2131887041),
            false,
            onClick = DispatchLambda(dispatch, 15)
        )
    )
    // The dialog is always composed; state.hasAddPageSheet alone decides whether it shows, and
    // dismissing it sends code 16.
    BarcodeScannerUi.showSelectionDialog(
        show = state.hasAddPageSheet,
        title = StringResolver.getString(2131887043),
        items = items,
        onDismiss = DispatchLambda(dispatch, 16)
    )
}
