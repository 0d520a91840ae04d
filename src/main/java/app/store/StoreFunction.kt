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
import app.document.actions.DeletePagesAction
import app.document.actions.GridEnabledChangedAction
import app.document.actions.ItemMenuAction
import app.document.actions.NameEditState
import app.document.actions.RenameAction
import app.document.actions.RenameDocumentAction
import app.document.actions.RotatePagesAction
import app.document.actions.ScanListState
import app.document.actions.SetMigrationSheetVisibleAction
import app.document.actions.UpdateSortingAction
import app.scanlist.effects.AskRemovalAction
import app.scanlist.effects.CloseNameEditAction
import app.scanlist.effects.CloseRemovalAction
import app.scanlist.effects.HideSortingSheetAction
import app.scanlist.effects.ImportFilesRequestAction
import app.scanlist.effects.ImportGalleryRequestAction
import app.scanlist.effects.ScanRequestAction
import app.scanlist.effects.ShowSortingSheetAction
import document.SimpleDeleteState
import events.ConfirmExitEvent
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus

/**
 * A store's reducer, chosen by [kind]: 13 folds the scan list's actions into its [ScanListState], 14 folds the scanner's actions into its [ScannerState]. A
 * null result leaves the state as it is (Store2 keeps the previous one).
 */
class StoreFunction(val kind: Int) : (Any?, Action) -> Any? {
    override fun invoke(state: Any?, action: Action): Any? = when (kind) {
        13 -> reduceScanList(state as ScanListState, action)
        14 -> reduceScanner(state as ScannerState, action)
        else -> throw IllegalArgumentException("Unknown reducer $kind")
    }

    private fun reduceScanList(state: ScanListState, action: Action): ScanListState? = when (action) {
        is ItemMenuAction -> state.copy(itemForMenu = action.item)
        // Sharing from the menu closes it as the share sheet opens.
        DeletePagesAction.INSTANCE -> state.copy(itemForMenu = null)
        // Rename and remove act on the menu's item and close the menu.
        RenameDocumentAction.INSTANCE -> state.itemForMenu?.let { state.copy(itemForMenu = null, nameEditState = NameEditState(it, it.name)) }
        is RenameAction -> state.nameEditState?.let { state.copy(nameEditState = it.copy(editedName = action.name)) }
        CloseNameEditAction -> state.copy(nameEditState = null)
        AskRemovalAction -> state.itemForMenu?.let { state.copy(itemForMenu = null, itemForRemoval = it) }
        // The dialog's dismissal (DeleteDialog) closes it too.
        CloseRemovalAction, HideDetailsAction.INSTANCE -> state.copy(itemForRemoval = null)
        // A new document waits for the subscription check, which ends with RotatePagesAction.
        ScanRequestAction, ImportFilesRequestAction, ImportGalleryRequestAction -> state.copy(isCheckingSubscription = true)
        RotatePagesAction.INSTANCE -> state.copy(isCheckingSubscription = false)
        ShowSortingSheetAction -> state.copy(hasSortingSheet = true)
        HideSortingSheetAction -> state.copy(hasSortingSheet = false)
        is UpdateSortingAction -> state.copy(sortingType = action.type, isSortingDesc = action.isDesc)
        is GridEnabledChangedAction -> state.copy(isDocumentGridEnabled = action.isEnabled)
        is SetMigrationSheetVisibleAction -> state.copy(migrationSheetProgress = action.progress)
        else -> null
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
