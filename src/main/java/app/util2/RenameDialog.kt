package app.util2

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.action.ProcessingDoneAction
import app.mvi.ActionDispatcher
import document.UpdateRenameDialogAction
import documents.StartEditAction

/**
 * The rename dialog of a document: [name] is the edited name, shown in a text field labelled
 * [hint]; [error] shows under the field while the name is blank (a blank name is not saved).
 */
@Composable
fun RenameDialog(
    title: String,
    hint: String,
    error: String,
    name: String,
    onNameChanged: (String) -> Unit,
    hide: String,
    onHidden: () -> Unit,
    rename: String,
    onRenamed: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onHidden,
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = name,
                onValueChange = onNameChanged,
                label = { Text(hint) },
                isError = name.isBlank(),
                supportingText = { if (name.isBlank()) Text(error) },
                singleLine = true
            )
        },
        dismissButton = { TextButton(onClick = onHidden) { Text(hide) } },
        confirmButton = { TextButton(onClick = onRenamed) { Text(rename) } }
    )
}

/** The edited name changed: the document-name reducer keeps it as the edited name. */
fun ActionDispatcher.onNameChanged(name: String) = dispatch(UpdateRenameDialogAction(name))

/** The dialog was hidden: the reducer clears the edited name. */
fun ActionDispatcher.onCancel() = dispatch(ProcessingDoneAction.INSTANCE)

/** Rename: the document-name epic saves the edited name (when not blank) and closes the dialog. */
fun ActionDispatcher.onConfirm() = dispatch(StartEditAction)
