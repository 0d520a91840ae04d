package app.store

import app.actions.ClearChangesAction
import app.camera2.CameraSettingState
import app.camera2.HandleDetectionStatusAction
import app.camera2.HideDetailsAction
import app.camera2.IgnoreAutoCaptureAction
import app.camera2.ImportUriAction
import app.camera2.ScannerState
import app.camera2.StartScanningAction
import app.camera2.StopScanningAction
import app.camera2.UpdateAutoCaptureAction
import app.camera2.UpdateCameraPermissionAction
import app.camera2.UpdateCameraSettingAction
import app.camera2.UpdateControlsStateAction
import app.mvi.Action
import document.SimpleDeleteState
import events.ConfirmExitEvent
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus

/**
 * A store's reducer, chosen by [kind]: 14 folds the scanner's actions into its [ScannerState]. A
 * null result leaves the state as it is (Store2 keeps the previous one).
 */
class StoreFunction(val kind: Int) : (Any?, Action) -> Any? {
    override fun invoke(state: Any?, action: Action): Any? = when (kind) {
        14 -> reduceScanner(state as ScannerState, action)
        else -> throw IllegalArgumentException("Unknown reducer $kind")
    }

    private fun reduceScanner(state: ScannerState, action: Action): ScannerState? = when (action) {
        StartScanningAction.INSTANCE -> state.copy(isCameraActive = true)
        StopScanningAction.INSTANCE -> state.copy(isCameraActive = false)
        is UpdateControlsStateAction -> state.copy(isControlEnabled = action.enabled)
        is UpdateAutoCaptureAction -> state.copy(isAutoCaptureEnabled = action.enabled)
        is IgnoreAutoCaptureAction -> state.copy(isAutoCaptureIgnored = action.ignored)
        is UpdateCameraPermissionAction -> state.copy(hasCameraPermission = action.granted)
        // The page observer's count and the newest page's preview.
        is ImportUriAction -> state.copy(photoCount = action.index, latestImagePreviewUri = action.uri)
        is HandleDetectionStatusAction -> state.copy(
            detectionStatus = action.status,
            cameraSettings = state.cameraSettings?.copy(detectionStatus = action.status, detectionScore = action.score.toFloat()),
        )
        is UpdateCameraSettingAction -> state.copy(
            cameraSettings = CameraSettingState(
                action.hasOverlay,
                state.cameraSettings?.detectionStatus ?: DocumentDetectionStatus.OK,
                state.cameraSettings?.detectionScore ?: 0f,
                action.acceptedAngleScore,
                action.acceptedSizeScore,
            )
        )
        // Leaving a scan with pages asks first; confirming clears the changes and closes the dialog.
        ConfirmExitEvent -> state.copy(deleteState = SimpleDeleteState(true))
        ClearChangesAction, HideDetailsAction.INSTANCE -> state.copy(deleteState = SimpleDeleteState(false))
        else -> null
    }
}
