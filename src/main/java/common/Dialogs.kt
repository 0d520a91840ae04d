package common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** While [isShow], an alert with [title] and [text] and no buttons; dismissing it calls [onDismiss]. */
@Composable
fun showAlertDialog(isShow: Boolean, title: String, text: String, onDismiss: () -> Unit) {
    if (!isShow) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = {},
    )
}

/** While [isShow], a modal bottom sheet holding [content]; dismissing it calls [onDismiss]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheet(isShow: Boolean, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    if (!isShow) return
    ModalBottomSheet(onDismissRequest = onDismiss, content = content)
}
