/*
 * Shows a blocking progress dialog while the state carries a migration progress, and nothing
 * otherwise.
 */
package support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.scanlist.ui.ScanListScreenState

/**
 * While the documents migrate, a dialog that can't be dismissed shows the progress (0..100).
 */
@Composable
fun ScanListOverlay(state: ScanListScreenState) {
    // A null progress means no migration is running, so the composable returns before building the
    // dialog. Once the progress is cleared, the dialog leaves the screen.
    val progress = state.migrationSheetProgress ?: return
    // The empty dismiss handler and both dismiss flags being off keep the user from closing the
    // dialog before the migration ends.
    Dialog(onDismissRequest = {}, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Progress is a percentage: 45 fills 0.45 of the bar and the label reads 45%.
            LinearProgressIndicator(progress = { progress / 100f }, modifier = Modifier.fillMaxWidth())
            Text("$progress%")
        }
    }
}
