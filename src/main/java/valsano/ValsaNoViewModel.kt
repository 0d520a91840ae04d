package valsano

import app.buffer.ScanBuffer as StepFlow
import app.savedstate.ScannerEvent
import app.util2.ScanResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import scanner.textdata.ValsaNoStep
import generictext.GenericTextRecognizer

/**
 * View model of the text data scanner screen, holding the scanner, the event channel and the state flags.
 */
internal class ValsaNoViewModel(scanner: GenericTextRecognizer) : ViewModel() {

    val scanner: GenericTextRecognizer = scanner

    /**
     * Channel of the events sent to the screen.
     */
    val stepChannel = StepFlow<ScannerEvent>(2)

    val isBusy = MutableStateFlow(false)

    val isReady = MutableStateFlow(false)

    val isDone = MutableStateFlow(false)

    /**
     * Must be assigned before ScanResultCollector reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentStep: MutableStateFlow<ValsaNoStep>

    val hasCurrentStep: Boolean
        get() = ::currentStep.isInitialized

    /** What the camera view hands on of each frame handler result. */
    fun onNewGenericTextScanned(result: ScanResult) {
        viewModelScope.launch(block = ScanResultCollector(result, this))
    }
}
