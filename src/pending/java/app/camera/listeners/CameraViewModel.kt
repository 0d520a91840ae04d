package app.camera.listeners

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.buffer.ScanBuffer
import app.camera4.CaptureInfo
import app.coroutines.DispatchersProvider
import app.flow.DraftPagesMapper
import page.storage.DocumentImageSizeLimit as ImageSizeLimit
import app.pages.DraftPageProcessorHolder
import app.pages.DraftPageStorageHolder
import app.pages.DraftStorage
import app.pages.PageCleanerHolder
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Holds the scanner screen's camera, torch, capture and auto-snap state, and passes score
 * thresholds on to the contour detector.
 */
class CameraViewModel(
    private val contourDetector: ContourDetector,
    private val saveTakenPictureUseCase: DraftStorage,
    private val filterDraftDocumentPageUseCase: DraftPageProcessorHolder,
    private val removeDraftPageUseCase: PageCleanerHolder,
    private val finalizePagesUseCase: DraftPageStorageHolder,
    private val dispatchersProvider: DispatchersProvider
) : ViewModel() {

    private val logger: Logger = LoggerProvider.getLogger()

    private var _zoomLevel = 1.0f

    private val _isFlashAvailable = MutableStateFlow(false)
    private val _isFocusLocked = MutableStateFlow(false)
    private val _isTorchOn = MutableStateFlow(false)
    private val _requiredAspectRatios = MutableStateFlow<List<Any>>(listOf())

    private val _isAutoSnapEnabled = MutableStateFlow(true)
    private val _closeSnappingEvent = MutableSharedFlow<CloseSnapping>()
    private val _isSnapping = MutableStateFlow(false)

    /**
     * Int.MAX_VALUE for both dimensions means no size limit until another is set.
     */
    private var documentImageSizeLimit: ImageSizeLimit = ImageSizeLimit(Int.MAX_VALUE, Int.MAX_VALUE)

    private val _currentSnappedPages = MutableStateFlow<List<Any>>(listOf())
    private val _isMultiPageEnabled = MutableStateFlow(true)

    private val imagesDecodeObserver = ScanBuffer<ByteArray>(2)

    var pendingRequestId: Int? = null

    private val _isCapturing = MutableStateFlow(false)
    private var captureRequestId: Int? = null

    private var capturePending = false
    private var captureJob: Job? = null


    private val _isCameraReady = MutableStateFlow(false)
    private val isInitialized = MutableStateFlow(false)

    /**
     * Sharing starts with the first collector, and the value is 0 until the mapper emits.
     */
    val draftPagesState = DraftPagesMapper(_requiredAspectRatios, 29)
        .stateIn(viewModelScope, SharingStarted.Lazily, 0)

    private val _lastSnapshot = MutableStateFlow<Any?>(null)
    private val _lastDetectedContour = MutableStateFlow<Any?>(null)

    private val _cropEvents = MutableSharedFlow<Any>()


    fun startAutoSnapping() {
        viewModelScope.launch { PagesSyncJob() }
    }

    fun stopAutoSnapping() {
        viewModelScope.launch { PagesCleanupJob() }
    }

    init {
        // These defaults are set at construction and must lie in 0..100, or require throws.
        setAcceptedAngleScore(75.0)
        setAcceptedSizeScore(80.0)
    }


    fun toggleTorch() {
        // Without a flash, the torch state never changes.
        if (!_isFlashAvailable.value) return
        _isTorchOn.value = !_isTorchOn.value
    }

    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // Out-of-range scores throw IllegalArgumentException before the detector is changed.
        require(acceptedAngleScore >= 0 && acceptedAngleScore <= 100) { "Invalid acceptedAngleScore value." }
        contourDetector.acceptedAngleScore = acceptedAngleScore
    }

    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        require(acceptedSizeScore >= 0 && acceptedSizeScore <= 100) { "Invalid acceptedSizeScore value." }
        contourDetector.acceptedSizeScore = acceptedSizeScore
    }

    /**
     * The range is 0..255. toInt drops the fraction, so 127.9 becomes 127.
     */
    fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double) {
        require(acceptedBrightnessThreshold >= 0 && acceptedBrightnessThreshold <= 255) { "Invalid acceptedBrightnessThreshold value." }
        contourDetector.acceptedBrightnessThreshold = acceptedBrightnessThreshold.toInt()
    }

    fun setAutoSnappingEnabled(enabled: Boolean) {
        _isAutoSnapEnabled.value = enabled
    }

    /**
     * Returns true only when requestId equals captureRequestId. While that is null, every timeout
     * is rejected.
     */
    fun onTimeout(requestId: Int): Boolean {
        val expected = captureRequestId
        if (expected == null || requestId != expected) {
            return false
        }
        viewModelScope.launch { StateChangeEmitter() }
        return true
    }

    fun takePicture(jpeg: ByteArray, captureInfo: CaptureInfo) {
        _isCapturing.value = true
        // Cancelling the previous job means only the newest picture keeps processing.
        captureJob?.cancel()
        captureJob = viewModelScope.launch {
            ScanImageProcessor(jpeg, captureInfo)
        }
    }


}
