package valsano

import app.documents.flow.MutableStateFlow
import app.documents.flow.StepFlow
import androidx.lifecycle.ViewModel
import scanner.textdata.ValsaNoStep
import generictext.GenericTextRecognizer

/**
 * View model of the text data scanner screen, holding the scanner, the event channel and the state flags.
 */
internal class ValsaNoViewModel(scanner: GenericTextRecognizer) : ViewModel() {

    private val scanner: GenericTextRecognizer = scanner

    /**
     * Channel of the events sent to the screen.
     */
    val stepChannel = StepFlow(2)

    val isBusy = MutableStateFlow(false)

    val isReady = MutableStateFlow(false)

    val isDone = MutableStateFlow(false)

    /**
     * Must be assigned before ScanResultCollector reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentStep: MutableStateFlow<ValsaNoStep>
}
