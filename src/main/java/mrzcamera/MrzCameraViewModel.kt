package mrzcamera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.buffer.ScanBuffer
import app.camera4.FailureResult
import app.camera4.SuccessResult
import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent
import app.util2.ScanResult
import io.gallero.lorlatro.model.MRZGenericDocument
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import lorlatro.LorlaTro

/** What a camera view's cancel and flash buttons call on its view model. */
abstract class CameraViewModel : ViewModel() {
    abstract fun onCloseClick()
    abstract fun onFlashClick()
}

/** Event carrying a recognized machine readable zone. */
data class MrzScanned(val document: MRZGenericDocument) : ScannerEvent

/**
 * State of the MRZ camera view: the recognizer its frame analyzer runs, flash and permission
 * state, and the events its screen acts on.
 */
class MrzCameraViewModel(val lorlaTro: LorlaTro) : CameraViewModel() {
    val isFlashAvailable = MutableStateFlow(false)
    val flashState = MutableStateFlow(false)
    val permissionState = MutableStateFlow(false)
    val events = ScanBuffer<ScannerEvent>(capacity = 2)

    override fun onCloseClick() {
        viewModelScope.launch { events.send(ScanBackEvent) }
    }

    override fun onFlashClick() {
        flashState.value = !flashState.value
    }

    /** A recognized zone is handed on; a failure (the licence refused) ends with a camera error. */
    fun handleScanResult(result: ScanResult) {
        viewModelScope.launch {
            when (result) {
                is SuccessResult -> {
                    val document = result.value as MRZGenericDocument?
                    if (document != null && document.recognitionSuccessful) events.send(MrzScanned(document))
                }
                is FailureResult -> events.send(ScanFrontEvent)
                else -> Unit
            }
        }
    }
}
