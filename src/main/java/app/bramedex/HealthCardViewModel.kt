package app.bramedex

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import app.normedor.EhicRecognizer2
import app.buffer.ScanBuffer
import app.savedstate.ScannerEvent
import app.util2.ScanResult

/**
 * Manages UI state and the event buffer for the scanner session.
 */
class HealthCardViewModel(val scanner: EhicRecognizer2) : ViewModel() {
    /**
     * Inverted on each variant 1 click.
     */
    val isFlashOn = MutableStateFlow(false) // Toggled from the camera view controls
    /**
     * Set true on a SUCCESS recognition and false on any FailureResult.
     */
    val isDetected = MutableStateFlow(false) // Set when a card is recognized
    /** Mirrors the camera permission view model's grant state; the flash control works only while it holds. */
    val cameraPermissionGranted = MutableStateFlow(false)
    val channel = ScanBuffer<ScannerEvent>(capacity = 2) // Buffer for scanner events

    /** What the camera view hands on of each frame processor result. */
    suspend fun handleDetectionResult(result: ScanResult) = DetectionResultHandler2(result, this).run()
}
