package cameraview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.checkconfig.UiState
import buffer.ScanBuffer
import cache.ResultHandleFactory
import dispatchers.DispatchersProvider
import io.gallero.sdk.core.contourdetector.ContourDetector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import recognition.RecognitionResult
import check.CheckRecognizerCallback
import yh.G0

class CheckScanViewModel(
    val checkRecognizer: CheckRecognizerCallback,
    val contourDetector: ContourDetector,
    val dispatchersProvider: DispatchersProvider,
    val resultRepository: ResultHandleFactory
) : ViewModel() {
    /**
     * Set by recognizer results while auto-snap is on; cropDocument reads it.
     */
    internal var lastResult: RecognitionResult? = null
    var job: G0? = null
    /**
     * Created with capacity 2 for events sent to the screen.
     */
    val eventChannel = ScanBuffer(capacity = 2)

    /**
     * All hints start null; handlers fall back to an empty string.
     */
    var uiState = UiState(scanHint = null, resultHint = null, statusHints = null, feedbackMessages = null)

    val processing = MutableStateFlow(false)
    val hint = MutableStateFlow("")
    val showing = MutableStateFlow(false)
    val enabled = MutableStateFlow(true)
    val fallbackEnabled = MutableStateFlow(false)
    val autoSnapEnabled = MutableStateFlow(true)
    /**
     * Starts at construction, so the 3 s hint check counts from creation until this is updated.
     */
    var lastFrameTime = System.currentTimeMillis()

    init {
        processing.onEach { }
            .launchIn(viewModelScope)
    }
}
