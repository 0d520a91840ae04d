package app.support

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** The texts of a two-button alert: title, message, confirm button, dismiss button. */
data class AlertDialogContent(
    val title: String,
    val message: String,
    val confirm: String,
    val dismiss: String,
)

/** Shows [content]; the confirm button calls [onConfirm], the dismiss button and outside taps [onDismiss]. */
@Composable
fun CommonAlertDialog(content: AlertDialogContent, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(content.title) },
        text = { Text(content.message) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(content.confirm) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(content.dismiss) } },
    )
}
