package app.support

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Opens the system's image picker (several images may be picked); [onPicked] gets their URIs, an
 * empty list when the user backs out.
 */
@Composable
fun rememberImagePicker(onPicked: (List<Uri>) -> Unit): () -> Unit {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { onPicked(it) }
    return remember(launcher) { { launcher.launch("image/*") } }
}
