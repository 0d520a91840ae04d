/*
 * Turns each raw ScannerState into the ScannerScreenState the UI renders and emits it on the view
 * model's stateFlow. Flags are combined so that auto-capture and flash only appear active while
 * the camera is both active and permitted. The photo counter and preview stay hidden until photos
 * exist, and the hint text is resolved by descriptionResourceId.
 */
package app.scanner.viewmodel

import app.camera.ui.ContextCallback
import app.camera2.ScannerState
import app.geometry.ContextHolder
import app.geometry.ScannerScreenState
import app.util2.mapDialogState
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus

class ScannerStateCollector(
    private val viewModel: ScannerViewModel
) {
    suspend fun collect(state: ScannerState) {
        val s = viewModel
        val resources = s.resources
        // Camera readiness gates auto-capture and flash below; an active camera without permission
        // reports both as off.
        val isCameraReady = state.isCameraActive && state.hasCameraPermission
        val isAutoCaptureIgnored = state.isAutoCaptureIgnored
        val isAutoCaptureEnabled = state.isAutoCaptureEnabled
        s.stateFlow
                .emit(
                    ScannerScreenState(
                        isCameraReady,
                        state.isControlEnabled,
                        isAutoCaptureEnabled && isCameraReady && !isAutoCaptureIgnored,
                        state.isFlashEnabled && isCameraReady,
                        if (state.photoCount > 1) {
                            // The counter is only shown for two or more photos: 1 gives null, 3
                            // gives "3".
                            state.photoCount.toString()
                        } else null,
                        if (state.latestImagePreviewUri != null && state.photoCount > 0) {
                            // A preview URI left over once photoCount is 0 is dropped.
                            state.latestImagePreviewUri
                        } else null,
                        descriptionResourceId(
                            if (!isAutoCaptureIgnored) state.detectionStatus else null,
                            isAutoCaptureEnabled,
                            resources
                        ),
                        mapDialogState(state.deleteState, ContextCallback(resources, 6)),
                        state.hasCameraPermission,
                        state.cameraSettings
                    )
                )
    }

    /**
     * Yields null when no status is given, which also covers ignored auto-capture, and for OK
     * while auto-capture is off; any other status maps to its own string even with auto-capture
     * off.
     */
    private fun descriptionResourceId(
        documentDetectionStatus: DocumentDetectionStatus?,
        isAutoCaptureEnabled: Boolean,
        contextHolder: ContextHolder
    ): String? {
        // The OK hint is only shown while auto-capture is enabled
        if (documentDetectionStatus != null && (isAutoCaptureEnabled || documentDetectionStatus != DocumentDetectionStatus.OK)) {
            when (documentDetectionStatus) {
                DocumentDetectionStatus.OK -> return contextHolder.context.getString(2131887123)
                DocumentDetectionStatus.OK_BUT_TOO_SMALL -> return contextHolder.context.getString(2131887126)
                DocumentDetectionStatus.OK_BUT_BAD_ANGLES -> return contextHolder.context.getString(2131887119)
                DocumentDetectionStatus.ERROR_NOTHING_DETECTED -> return contextHolder.context.getString(2131887121)
                DocumentDetectionStatus.ERROR_TOO_NOISY -> return contextHolder.context.getString(2131887125)
                DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> return contextHolder.context.getString(2131887120)
                DocumentDetectionStatus.ERROR_TOO_DARK -> return contextHolder.context.getString(2131887124)
                DocumentDetectionStatus.OK_BUT_OFF_CENTER -> return contextHolder.context.getString(2131887122)
            }
        }
        // Reached when the guard fails or the status has no branch in the when.
        return null
    }

}
