/*
 * Shows a bottom sheet only while a sharing state exists, and sends each user choice, including
 * dismissal, to onDispatch as an Action instead of changing state itself.
 */
package xml

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.cylador.QuabeTorScreenState
import app.mvi.Action
import app.sharing.FinishAction
import app.sharing.ShareImagesAction
import app.sharing.SharePdfAction
import com.quarinix.scanner.R

/**
 * The share sheet: shown while a document is being shared; a progress indicator while the
 * subscription is checked, then PDF and JPG. Dismissing it finishes sharing.
 */
@Composable
fun updateQuabeTorScreen(state: QuabeTorScreenState, onDispatch: (Action) -> Unit) {
    // With no sharing state nothing is composed, so the sheet disappears as soon as sharingState
    // is cleared.
    if (state.sharingState == null) return
    ModalBottomSheet(onDismissRequest = { onDispatch(FinishAction) }) {
        Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The spinner takes the place of both buttons, so neither share action can be
            // dispatched until the subscription check finishes.
            if (state.isCheckingSubs) {
                CircularProgressIndicator()
            } else {
                TextButton(onClick = { onDispatch(SharePdfAction) }) { Text(stringResource(R.string.share_as_pdf)) }
                TextButton(onClick = { onDispatch(ShareImagesAction) }) { Text(stringResource(R.string.share_as_jpg)) }
            }
        }
    }
}
