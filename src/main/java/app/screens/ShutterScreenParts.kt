package app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.action.ProcessingFailedAction
import app.camera2.UpdateAutoCaptureAction
import app.geometry.ScannerScreenState
import app.mvi.ActionDispatcher
import app.util2.ScanHints
import app.util2.ScanScreen
import com.quarinix.scanner.R
import kotlinx.coroutines.flow.Flow

/**
 * The scanner's top bar: close (the same as back) and the auto-capture switch, which is shown on
 * while auto-capture runs and can be used while the controls are open.
 */
@Composable
fun ShutterTopBar(dispatch: ActionDispatcher, state: ScannerScreenState) {
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = { dispatch.dispatch(ProcessingFailedAction.INSTANCE) }) { Text(stringResource(R.string.scanner_close)) }
        Box(Modifier.weight(1f))
        FilterChip(
            selected = state.isAutoCaptureEnabled,
            enabled = state.isControlEnabled && state.isCameraActive,
            onClick = { dispatch.dispatch(UpdateAutoCaptureAction(!state.isAutoCaptureEnabled)) },
            label = { Text(stringResource(R.string.scanner_auto_capture)) },
        )
    }
}

/**
 * The camera area: the preview while the camera runs (with the detection hint over it), the
 * camera permission hints while it is not allowed.
 */
@Composable
fun ShutterContent(state: ScannerScreenState, dispatch: ActionDispatcher, captureEvents: Flow<Unit>, padding: PaddingValues) {
    Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
        if (!state.hasCameraPermission) {
            ScanHints(dispatch, Modifier)
        } else if (state.isCameraActive) {
            ScanScreen(state, dispatch, captureEvents, Modifier.fillMaxSize())
            state.statusHint?.let {
                Text(it, Modifier.align(Alignment.TopCenter).padding(16.dp), color = MaterialTheme.colorScheme.onSurface)
            }
        }
    }
}
