package app.camera.listeners

import app.camera4.CaptureInfo
import app.flow6.Constants as DispatchersProvider
import app.pages.DraftPageProcessorHolder
import app.pages.DraftPageStorageHolder
import app.pages.DraftStorage
import app.pages.PageCleanerHolder
import detection.DetectionSnapshot
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * The finder document scanner's view model: the document scanner's single-page scan, with the
 * camera permission, the detection state and the hint the finder's camera view shows.
 */
class FinderDocumentScannerViewModel(
    contourDetector: ContourDetector,
    saveTakenPictureUseCase: DraftStorage,
    filterDraftDocumentPageUseCase: DraftPageProcessorHolder,
    removeDraftPageUseCase: PageCleanerHolder,
    finalizePagesUseCase: DraftPageStorageHolder,
    dispatchersProvider: DispatchersProvider
) : CameraViewModel(contourDetector, saveTakenPictureUseCase, filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, dispatchersProvider) {

    val cameraPermissionGranted = MutableStateFlow(false)

    /** The last detection's status; null until the first one. */
    val detectionStatus = MutableStateFlow<DocumentDetectionStatus?>(null)

    /** The hint shows while auto-snapping or user guidance runs and a status is known. */
    val hintVisible: Flow<Boolean> = combine(autoSnappingEnabled, forceUserGuidance, detectionStatus) { autoSnapping, guidance, status ->
        (autoSnapping || guidance) && status != null
    }

    /** The scanner view is taking a picture (auto-snap on an OK page) that has not come yet. */
    val snappingInProgress = MutableStateFlow(false)

    val captureEnabled: Flow<Boolean> = combine(isProcessing, snappingInProgress) { processing, snapping -> !processing && !snapping }

    fun onCameraPermissionStateChanged(granted: Boolean) {
        cameraPermissionGranted.value = granted
    }

    /** The scanner view's auto-snapping controller snaps an OK page that holds still. */
    fun onDetectionResult(snapshot: DetectionSnapshot) {
        detectionStatus.value = snapshot.detectionStatus
        onDetectionStatus(snapshot.detectionStatus)
    }

    fun onPictureSnapped(image: ByteArray, imageOrientation: Int) {
        snappingInProgress.value = false
        takePicture(image, CaptureInfo(imageOrientation, autoSnappingEnabled.value))
    }
}
