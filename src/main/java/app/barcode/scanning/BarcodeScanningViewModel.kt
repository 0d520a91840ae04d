package app.barcode.scanning

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.barcode2.BarcodeFilter
import app.barcode2.FrameDecoder
import barcode.BarcodeImageGenerationType as CaptureMode
import app.buffer.ScanBuffer as EventChannel
import app.savedstate.ScannerEvent
import app.flow6.Constants as DispatchersProvider
import app.pages.ByteImageStorage
import app.pages.ImageStorage
import barcode.BarcodeScanResult
import barcode.BarcodeScannerAdditionalConfig
import barcode.BarcodeScannerDefaults
import barcode.ScanMode
import barcode.BarcodeItem2 as BarcodeItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.EnumSet

/**
 * Turns scanner results into UI events by captureMode and publishes every non-empty result to the
 * session.
 */
class BarcodeScanningViewModel(
    val scanner: FrameDecoder,
    val saveBarcodeTakenPictureUseCase: ByteImageStorage,
    val saveBarcodePreviewFrameUseCase: ImageStorage,
    val barcodeScanningSession: ChannelHolder,
    val dispatchersProvider: DispatchersProvider
) : ViewModel() {
    var selectionEnabled: Boolean = false
    var confirmationRequired: Boolean = false
    var delayAfterScanMs: Long = 0L

    val eventChannel = EventChannel<ScannerEvent>(2)

    var scannerMode: ScanMode = ScanMode.NextGen
    var maxResults: Int = 10
    var scanSettings: BarcodeScannerAdditionalConfig = BarcodeScannerDefaults.ADDITIONAL_CONFIG
    var enabledFormats: EnumSet<*> = BarcodeScannerDefaults.FORMATS
    var vibrateOnScan: Boolean = true
    var beepOnScan: Boolean = true
    // WAITS: barcode.ScannerAdditionalConfig and BarcodeScannerDefaults.SCANNER_CONFIG, which no file holds.
    // var outputSettings: ScannerAdditionalConfig = BarcodeScannerDefaults.SCANNER_CONFIG
    var captureMode: CaptureMode = CaptureMode.NONE
    var retryLimit: Int = 0

    val scanningActive = MutableStateFlow(false)
    lateinit var scannedBarcodes: List<BarcodeItem>
    lateinit var selectedBarcodes: List<BarcodeItem>
    val barcodeFilter = MutableStateFlow(BarcodeFilter())
    var autoFocusEnabled: Boolean = false
    var barcodeLimit: Int = 0
    var retryCount: Int = 0
    var flashEnabled: Boolean = false
    val isProcessing = MutableStateFlow(false)
    var scanJob: Job? = null
    val dialogState = MutableStateFlow(DialogState.NOT_SHOWN)
    var lastFrameTime: Long = 0L
    var lastScanTimestamp: Long = 0L
    var isScanning: Boolean = true
    val isScanningValue = MutableStateFlow(false)
    val isScanningHolder = MutableStateFlow(false)
    var lastResult: BarcodeScanResult? = null

    internal suspend fun handleScanResult(result: BarcodeScanResult) {
        // An empty result sends no event and never reaches the session.
        if (result.barcodeItems.isEmpty()) {
            return
        }
        // Branches follow the declaration order of the capture mode entries
        when (captureMode.ordinal) {
            0 -> {
                // Processing mirrors isScanning; with scanning off only the selection path can
                // fire.
                isProcessing.value = isScanning
                if (isScanning) {
                    if (confirmationRequired) {
                        isProcessing.value = true
                        eventChannel.send(ShowConfirmationDialog(result))
                    } else {
                        eventChannel.send(BarcodeScanned(result, delayAfterScanMs = delayAfterScanMs))
                    }
                } else if (selectionEnabled) {
                    eventChannel.send(BarcodesSelected(result.barcodeItems, true, delayAfterScanMs))
                }
            }
            1 -> {
                isProcessing.value = isScanning
                // Without a preview frame this mode sends no event, but the result is still
                // published below.
                val previewFrame = result.previewFrame
                if (previewFrame != null) {
                    // The save runs on the io dispatcher and the event is sent from
                    // viewModelScope; a failed save sends no event.
                    saveBarcodePreviewFrameUseCase.execute(previewFrame)
                        .flowOn(dispatchersProvider.io)
                        .onEach { previewFramePath ->
                            eventChannel.send(
                                BarcodeScanned(
                                    result,
                                    barcodePreviewFramePath = previewFramePath,
                                    delayAfterScanMs = delayAfterScanMs
                                )
                            )
                        }
                        .catch { }
                        .launchIn(viewModelScope)
                }
            }
            // This mode only keeps the latest result and sends nothing to the UI.
            2 -> lastResult = result
        }
        // Reached in every mode, before the frame save finishes, since launchIn returns at once.
        barcodeScanningSession.channel.emit(result.barcodeItems)
    }

    fun updateBarcodeFilter(barcodeFilter: BarcodeFilter) {
        this.barcodeFilter.value = barcodeFilter
    }
}
