package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.camera2.FinishScanAction
import app.geometry.ScannerScreenState
import app.mvi.ActionDispatcher
import com.quarinix.scanner.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The scanner's bottom bar: the page counter, the shutter (it sends one capture event) and done
 * once a page exists. Shutter and done work while the controls are open and the camera is ready.
 */
@Composable
fun ShutterBottomBar(state: ScannerScreenState, captureEvents: MutableSharedFlow<Unit>, dispatch: ActionDispatcher) {
    val scope = rememberCoroutineScope()
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) { state.photoCount?.let { Text(it) } }
        Button(
            enabled = state.isControlEnabled && state.isCameraActive,
            onClick = { scope.launch { captureEvents.emit(Unit) } },
        ) { Text(stringResource(R.string.scanner_take_page)) }
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            if (state.previewUri != null) {
                TextButton(enabled = state.isControlEnabled, onClick = { dispatch.dispatch(FinishScanAction) }) {
                    Text(stringResource(R.string.scanner_done))
                }
            }
        }
    }
}
