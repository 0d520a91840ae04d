/*
 * Holds the check scanner's state and turns camera view callbacks into coroutines on
 * viewModelScope. Frame results go to handleRecognizerResult, a cancel goes to submitResult, and a
 * taken picture goes to cropDocument on the io dispatcher. Those extension functions share
 * lastResult, the uiState hints and the MutableStateFlow fields, and they report outcomes as
 * ScannerEvents on eventChannel. With auto snap, a picture is only sent after a successful frame
 * has set lastResult.
 */
package cameraview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera4.CaptureInfo
import app.checkconfig.UiState
import app.buffer.ScanBuffer
import app.savedstate.ScannerEvent
import app.util2.ScanResult
import cache.ResultHandleFactory
import app.flow6.Constants as DispatchersProvider
import io.gallero.sdk.core.contourdetector.ContourDetector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import recognition.RecognitionResult
import check.CheckRecognizerCallback
import kotlinx.coroutines.Job as G0

internal class CheckScanViewModel(
    val checkRecognizer: CheckRecognizerCallback,
    val contourDetector: ContourDetector,
    val dispatchersProvider: DispatchersProvider,
    val resultRepository: ResultHandleFactory
) : ViewModel() {
    /**
     * Set on a SUCCESS frame while autoSnapEnabled is true; cropDocument sends nothing while it is
     * null.
     */
    internal var lastResult: RecognitionResult? = null
    var job: G0? = null
    val eventChannel = ScanBuffer<ScannerEvent>(capacity = 2)

    var uiState = UiState(scanHint = null, resultHint = null, statusHints = null, feedbackMessages = null)

    val processing = MutableStateFlow(false)
    val hint = MutableStateFlow("")
    val showing = MutableStateFlow(false)
    val enabled = MutableStateFlow(true)
    val fallbackEnabled = MutableStateFlow(false)
    val autoSnapEnabled = MutableStateFlow(true)
    var lastFrameTime = System.currentTimeMillis()

    init {
        processing.onEach { }
            .launchIn(viewModelScope)
    }

    /** What the camera view hands on of each frame processor result. */
    fun onResultDetected(result: ScanResult) {
        viewModelScope.launch { handleRecognizerResult(result) }
    }

    fun onCancelClicked() {
        viewModelScope.launch { submitResult() }
    }

    /** A taken picture: scanning stops while the check is cut out of it in the background. */
    fun onPictureTaken(jpeg: ByteArray, captureInfo: CaptureInfo) {
        // Processing is flagged and scanning is disabled before the crop starts; cropDocument
        // resets both only when lastResult is null.
        processing.value = true
        enabled.value = false
        // The previous job is cancelled before job is overwritten.
        job?.cancel()
        job = viewModelScope.launch(dispatchersProvider.io) { cropDocument(jpeg, captureInfo) }
    }
}
