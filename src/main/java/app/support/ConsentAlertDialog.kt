package app.support

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.camera.ui.ConsentDialogState

/**
 * The settings screen's consent dialog, shown while [alertDialogState] is set: the confirm button
 * calls [onConfirm], the other button and outside taps [onDismiss], a tap on the message (which
 * tells of the privacy policy) [onOpenPrivacy].
 */
@Composable
fun AlertDialog(
    alertDialogState: ConsentDialogState?,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onOpenPrivacy: () -> Unit,
) {
    val state = alertDialogState ?: return
    androidx.compose.material3.AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(state.title) },
        text = { Text(state.message, Modifier.clickable(onClick = onOpenPrivacy)) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(state.confirm) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(state.dismiss) } },
    )
}
