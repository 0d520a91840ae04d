package picker

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Opens the system's document picker for a PDF; [onPicked] gets its URI, null when the user backs
 * out.
 */
@Composable
fun rememberPickDocument(onPicked: (Uri?) -> Unit): () -> Unit {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { onPicked(it) }
    return remember(launcher) { { launcher.launch(arrayOf("application/pdf")) } }
}
