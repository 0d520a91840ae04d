/*
 * Holds shared scanning state: the recognizer, dispatchers and result factory, a two-slot buffer
 * of scanner events, and state flows for the busy, hint, flash, error, scanning and finished
 * flags. The click listener and ScanProcessor write these flows and send events into the buffer.
 */
package app.brariren.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cache.ResultHandleFactory
import app.buffer.ScanBuffer
import app.checkconfig.UserGuidanceStrings as ScanStateInfo
import app.flow6.Constants as DispatchersProvider
import app.detection.MedicalCertRecognizer
import app.savedstate.ScannerEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ScannerViewModel(
    val scanner: MedicalCertRecognizer,
    val dispatchersProvider: DispatchersProvider,
    val resultRepository: ResultHandleFactory
) : ViewModel() {
    var scanJob: Job? = null
    /**
     * Back events and scan results both pass through this buffer.
     */
    val lock = ScanBuffer<ScannerEvent>(2)
    var scanState = ScanStateInfo(null, null, null, null)
    val isBusy = MutableStateFlow(false)
    val hintText = MutableStateFlow("")
    val isFlashOn = MutableStateFlow(false)
    val hasError = MutableStateFlow(false)
    val isScanning = MutableStateFlow(true)
    val isFinished = MutableStateFlow(false)
    var startTime = System.currentTimeMillis()
    var shouldDetectDocument = true
    var shouldDetectFrame = true

    init {
        // startTime resets each time isBusy becomes false, including its initial false value,
        // because a StateFlow hands its current value to a new collector.
        isBusy.onEach { busy ->
            if (!busy) {
                startTime = System.currentTimeMillis()
            }
        }.launchIn(viewModelScope)
    }
}
