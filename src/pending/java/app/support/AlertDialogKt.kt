/*
 * Shows a Material3 alert dialog, either from an AlertDialogState or from explicit texts and
 * callbacks. The state overload returns early on null, turns the state's icon into a painter and
 * passes the rest to the explicit overload, which builds the dialog with theme colors. Both
 * callbacks share onDismiss unless onDismissButton is given.
 */
package app.support

import androidx.compose.material3.AlertDialog as Material3AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import app.camera.ui.AlertDialogState
import io.ktor.utils.io.n_2
import io.ktor.utils.io.s_2

@Composable
fun AlertDialog(dialog: AlertDialogState?, onDismiss: () -> Unit, onDismissButton: () -> Unit = onDismiss, onOk: () -> Unit) {
    // A null state composes nothing, so the dialog is hidden.
    if (dialog == null) return
    // The icon value is converted with toInt() and loaded as a painter resource during
    // composition.
    AlertDialog(
        icon = dialog.icon?.let { painterResource(it.toInt()) },
        title = dialog.title,
        message = dialog.message,
        dismissText = dialog.dismissText,
        onDismiss = onDismiss,
        onDismissButton = onDismissButton,
        okButton = dialog.okButton,
        onOk = onOk
    )
}

@Composable
fun AlertDialog(
    icon: Painter?,
    title: String,
    message: String,
    dismissText: String?,
    onDismiss: () -> Unit,
    onDismissButton: () -> Unit = onDismiss,
    okButton: String,
    onOk: () -> Unit
) {
    // The dismiss button and icon slots get null when their inputs are null, so Material3 leaves
    // them out.
    Material3AlertDialog(
        onDismissRequest = onDismissButton,
        confirmButton = { TextButton(onClick = onOk) { Text(okButton) } },
        dismissButton = if (dismissText != null) {
            { TextButton(onClick = onDismiss) { Text(dismissText) } }
        } else null,
        icon = if (icon != null) {
            { Icon(painter = icon, contentDescription = title) }
        } else null,
        title = { Text(title) },
        text = { Text(message) },
        containerColor = MaterialTheme.colorScheme.background,
        iconContentColor = MaterialTheme.colorScheme.onSurface,
        textContentColor = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * The cast throws ClassCastException if the receiver is not an n_2.
 */
suspend fun s_2.readRemaining() = (this as n_2).y(Long.MAX_VALUE)
