/*
 * Collects and discards the auto-capture or manual-capture flow, chosen once from the setting at
 * call time.
 */
package app.geometry

import kotlinx.coroutines.flow.collect

suspend fun cameraModeSuspend(
    viewModel: PolygonEditorViewModel,
    settings: ScannerScreenState,
) {
    if (settings.isAutoCaptureEnabled) {
        viewModel.autoCaptureFlow.collect()
    } else {
        viewModel.manualCaptureFlow.collect()
    }
}
