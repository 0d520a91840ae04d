package app.camera.listeners

import android.graphics.RectF
import android.view.KeyEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.buffer.ScanBuffer
import app.camera4.CaptureInfo
import app.flow6.Constants as DispatchersProvider
import app.pages.DraftPageProcessorHolder
import app.pages.DraftPageStorageHolder
import app.pages.PageCleanerHolder
import app.pages.DraftStorage
import app.savedstate.ScanBackEvent
import app.savedstate.ScannerEvent
import app.zenlavel.Page
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import page.storage.DocumentImageSizeLimit as ImageSizeLimit

/**
 * Holds the document scanner screen's camera, torch, capture and auto-snap state, and passes score
 * thresholds on to the contour detector. Snapped pictures become draft pages; the finished scan
 * moves them into the page storage and closes the screen with them (CloseSnapping).
 */
open class CameraViewModel(
    val contourDetector: ContourDetector,
    private val saveTakenPictureUseCase: DraftStorage,
    private val filterDraftDocumentPageUseCase: DraftPageProcessorHolder,
    private val removeDraftPageUseCase: PageCleanerHolder,
    private val finalizePagesUseCase: DraftPageStorageHolder,
    private val dispatchersProvider: DispatchersProvider
) : ViewModel() {

    private val logger: Logger = LoggerProvider.getLogger()

    private var _zoomLevel = 1.0f

    val flashAvailable = MutableStateFlow(false)
    val flashEnabled = MutableStateFlow(false)
    val requiredPageAspectRatios = MutableStateFlow<List<AspectRatio>>(listOf())
    val ignoreBadAspectRatio = MutableStateFlow(false)

    val autoSnappingEnabled = MutableStateFlow(true)
    val autoSnappingSensitivity = MutableStateFlow(0.66f)
    val forceUserGuidance = MutableStateFlow(false)
    val shutterSoundEnabled = MutableStateFlow(true)
    val cameraActive = MutableStateFlow(false)
    val defaultPageFilter = MutableStateFlow<ParametricFilter?>(null)
    val detectionStatusEvents = MutableSharedFlow<DocumentDetectionStatus>(extraBufferCapacity = 1)

    /** The screen's one-off events: back, camera error, close with the snapped pages. */
    val navigationEvents = ScanBuffer<ScannerEvent>(2)

    /**
     * Int.MAX_VALUE for both dimensions means no size limit until another is set.
     */
    var documentImageSizeLimit: ImageSizeLimit = ImageSizeLimit(Int.MAX_VALUE, Int.MAX_VALUE)

    /** 0 means no limit. */
    var maxNumberOfPages = 0
    var imageScale = 1.0f
    var shutterButtonHidden = false
    /** What the volume keys do: 0 nothing, anything else takes a picture. */
    var hardwareSnapButton = 0

    val snappedPages = MutableStateFlow<List<Page>>(listOf())
    val multiPageEnabled = MutableStateFlow(false)

    val isProcessing = MutableStateFlow(false)
    var capturePending = false
    private var captureJob: Job? = null

    /** Asks the camera view to take a picture (the shutter or a volume key). */
    val snapRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    init {
        // These defaults are set at construction and must lie in 0..100, or require throws.
        setAcceptedAngleScore(75.0)
        setAcceptedSizeScore(80.0)
    }

    fun toggleTorch() {
        // Without a flash, the torch state never changes.
        if (!flashAvailable.value) return
        flashEnabled.value = !flashEnabled.value
    }

    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // Out-of-range scores throw IllegalArgumentException before the detector is changed.
        require(acceptedAngleScore >= 0 && acceptedAngleScore <= 100) { "Invalid acceptedAngleScore value." }
        contourDetector.setAcceptedAngleScore(acceptedAngleScore)
    }

    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        require(acceptedSizeScore >= 0 && acceptedSizeScore <= 100) { "Invalid acceptedSizeScore value." }
        contourDetector.setAcceptedSizeScore(acceptedSizeScore)
    }

    /**
     * The range is 0..255. toInt drops the fraction, so 127.9 becomes 127.
     */
    fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double) {
        require(acceptedBrightnessThreshold >= 0 && acceptedBrightnessThreshold <= 255) { "Invalid acceptedBrightnessThreshold value." }
        contourDetector.setAcceptedBrightnessThreshold(acceptedBrightnessThreshold.toInt())
    }

    fun setAutoSnappingMode(enabled: Boolean) {
        autoSnappingEnabled.value = enabled
    }

    fun onDetectionStatus(status: DocumentDetectionStatus) {
        detectionStatusEvents.tryEmit(status)
    }

    /** The shutter button, or an auto-snap: ignored while a picture is processing. */
    fun snap() {
        if (isProcessing.value || capturePending) return
        capturePending = true
        snapRequests.tryEmit(Unit)
    }

    fun takePicture(jpeg: ByteArray, captureInfo: CaptureInfo) {
        capturePending = false
        isProcessing.value = true
        // Cancelling the previous job means only the newest picture keeps processing.
        captureJob?.cancel()
        captureJob = viewModelScope.launch {
            saveTakenPictureUseCase(
                image = jpeg,
                captureInfo = captureInfo,
                scale = imageScale,
                requiredAspectRatios = requiredPageAspectRatios.value,
                rectOfInterest = RectF(0f, 0f, 1f, 1f),
                documentImageSizeLimit = documentImageSizeLimit
            )
                // A default page filter (the screen's DefaultPageFilter or parametric filter) is
                // applied to each draft page as it is saved.
                .map { page -> defaultPageFilter.value?.let { filterDraftDocumentPageUseCase(page, it) } ?: page }
                .flowOn(dispatchersProvider.io)
                .onEach { page -> onPageSaved(page) }
                .catch { error ->
                    isProcessing.value = false
                    logger.logException(error)
                }
                .collect()
        }
    }

    /**
     * A single-page scan, or one that reached maxNumberOfPages, ends with the page just saved.
     */
    private fun onPageSaved(page: Page) {
        snappedPages.value = snappedPages.value + page
        isProcessing.value = false
        val limitReached = maxNumberOfPages > 0 && snappedPages.value.size >= maxNumberOfPages
        if (!multiPageEnabled.value || limitReached) {
            finishSnapping()
        }
    }

    /** The done button: moves the draft pages into the page storage and closes with them. */
    fun finishSnapping() {
        viewModelScope.launch {
            val pages = snappedPages.value
            finalizePagesUseCase(pages)
                .flowOn(dispatchersProvider.io)
                .catch { error -> logger.logException(error) }
                .collect()
            // The state is read only after finalizing has finished.
            navigationEvents.send(
                CloseSnapping(pages, flashEnabled.value, multiPageEnabled.value, autoSnappingEnabled.value)
            )
        }
    }

    /** Back and cancel: the snapped draft pages are deleted before the screen is told to close. */
    fun navigateBack() {
        viewModelScope.launch {
            removeDraftPageUseCase(snappedPages.value)
                .flowOn(dispatchersProvider.io)
                .catch { error -> logger.logException(error) }
                .collect()
            navigationEvents.send(ScanBackEvent)
        }
    }

    fun forceClose() {
        captureJob?.cancel()
        navigateBack()
    }

    /** The volume keys take a picture when hardwareSnapButton asks for it. */
    fun handleKeyDown(keyCode: Int): Boolean {
        if (hardwareSnapButton == 0) return false
        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) return false
        snap()
        return true
    }
}
