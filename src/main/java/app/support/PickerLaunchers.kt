package app.support

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.compose.ActionItem
import app.util2.showSelectionDialog
import document.AddPageState
import kotlinx.collections.immutable.persistentListOf

/** The system pickers the preview adds pages from. */
object PickerLaunchers {
    /** Several images from the gallery. */
    @Composable
    fun rememberPickMultiple(onPicked: (List<Uri>) -> Unit): () -> Unit = rememberImagePicker(onPicked)

    /** One file, a PDF or an image; nothing is reported when the user backs out. */
    @Composable
    fun rememberPickSingle(onPicked: (Uri) -> Unit): () -> Unit {
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> uri?.let(onPicked) }
        return remember(launcher) { { launcher.launch(arrayOf("application/pdf", "image/*")) } }
    }
}

/**
 * The add-page sheet: scan, gallery or file, in this order. state.hasAddPageSheet alone decides
 * whether it shows.
 */
@Composable
fun PickerDialog(state: AddPageState, onScan: () -> Unit, onGallery: () -> Unit, onFile: () -> Unit, onDismiss: () -> Unit) {
    showSelectionDialog(
        visible = state.hasAddPageSheet,
        title = StringResolver.string(2131887043),
        items = persistentListOf(
            ActionItem(null, StringResolver.string(2131887040), true, onScan),
            ActionItem(null, StringResolver.string(2131887042), true, onGallery),
            ActionItem(null, StringResolver.string(2131887041), true, onFile),
        ),
        onDismissRequest = onDismiss,
    )
}
