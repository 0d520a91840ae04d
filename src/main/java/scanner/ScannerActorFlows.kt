package scanner

import app.action.ProcessingFailedAction as CloseScannerAction
import app.actions.ClearChangesAction
import app.camera2.FinishScanAction
import app.camera2.OpenSettingsAction
import app.camera2.ScannerState
import app.mvi.Action as ActionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow

/** Back or close: leave at once, or ask first when a new scan has pages (see RouteEffectCoroutine). */
internal class CloseScannerFlow(private val actor: ScannerActor) {
    operator fun invoke(action: CloseScannerAction, state: ScannerState): Flow<ActionEvent> =
        flow<Any?> { RouteEffectCoroutine(state, actor) }.filterIsInstance()
}

/** Done: the captured pages are saved into the document and the preview opens. */
internal class FinishScanFlow(private val actor: ScannerActor) {
    operator fun invoke(action: FinishScanAction, state: ScannerState): Flow<ActionEvent?> =
        flow { SaveCapturedPagesCoroutine(state, actor) }
}

/** After the changes are cleared (the exit was confirmed), the scanner goes to the main route. */
internal class LeaveScannerFlow(private val actor: ScannerActor) {
    operator fun invoke(action: ClearChangesAction): Flow<ActionEvent> =
        flow<Any?> { RouteEffectCoroutine(actor.navigationPort.mainRoute(), actor) }.filterIsInstance()
}

internal class OpenSettingsFlow(private val actor: ScannerActor) {
    operator fun invoke(action: OpenSettingsAction) {
        actor.navigationPort.launchCameraPermission()
    }
}
