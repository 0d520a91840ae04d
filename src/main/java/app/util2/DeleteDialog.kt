package app.util2

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.camera2.HideDetailsAction
import app.dialog.DeleteDialogState
import app.mvi.ActionDispatcher

/**
 * Shows the confirmation dialog while [state] is set: its button dispatches the state's action,
 * dismissing it dispatches HideDetailsAction.
 */
@Composable
fun DeleteDialog(state: DeleteDialogState?, dispatcher: ActionDispatcher) {
    if (state == null) return
    AlertDialog(
        onDismissRequest = { dispatcher.dispatch(HideDetailsAction.INSTANCE) },
        title = { Text(state.title) },
        text = { Text(state.message) },
        confirmButton = { TextButton(onClick = { dispatcher.dispatch(state.action) }) { Text(state.okButton) } },
    )
}
