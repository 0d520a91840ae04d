/*
 * Holds the camera screen's UI flags as state flows and keeps them in step with a ScanningSession.
 * The init block starts four collectors in viewModelScope, so they stop when the view model is
 * cleared. Showing the frame or completing the session switches isScanning off, while each new
 * session state can switch it on again and copies its step. The click listener and ScanFrontEffect
 * reach it through scanBuffer.
 */
package app.genericdocument.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.tallavan.DocumentDetector
import app.savedstate.ScannerEvent
import app.buffer.ScanBuffer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GenericDocumentCameraViewModel(
    val scanningSession: ScanningSession,
    val genericDocumentRecognizer: DocumentDetector
) : ViewModel() {
    val scanBuffer: ScanBuffer<ScannerEvent> = ScanBuffer(2)
    val isLoading = MutableStateFlow(false)
    val isTorchOn = MutableStateFlow(false)
    val isScanning = MutableStateFlow(false)
    val step = MutableStateFlow(ScanState.NOT_READY)
    val isFrameVisible = MutableStateFlow(false)
    /**
     * Last value seen from scanningSession.isComplete, kept so the state collector can read it
     * without collecting a second flow.
     */
    private var isSessionComplete = false

    init {
        isFrameVisible
            .onEach {
                if (it) {
                    isScanning.value = false
                }
            }
            .launchIn(viewModelScope)
        scanningSession.isComplete
            .onEach { documentsComplete ->
                isSessionComplete = documentsComplete
                if (documentsComplete) {
                    isScanning.value = false
                }
            }
            .launchIn(viewModelScope)
        scanningSession.isDetecting
            .onEach {
                // Leaves INITIAL only once a document set is chosen; other steps are left to the
                // state collector.
                if (scanningSession.documentSet != null && step.value == ScanState.INITIAL) {
                    step.value = ScanState.NOT_READY
                }
            }
            .catch { }
            .launchIn(viewModelScope)
        // Every session update switches scanning back on, unless the frame is shown or the
        // session is complete.
        scanningSession.state
            .onEach { state ->
                if (!isFrameVisible.value && !isSessionComplete) {
                    isScanning.value = true
                }
                if (state.step != step.value) {
                    step.value = state.step
                }
            }
            .catch { }
            .launchIn(viewModelScope)
    }
}
