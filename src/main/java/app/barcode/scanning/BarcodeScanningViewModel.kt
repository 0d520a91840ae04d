/*
 * Holds a barcode screen's state and turns scan results into scanner events. Every settings
 * setter, and the setters of scannerMode, captureMode, retryLimit and barcodeLimit, go through
 * configure. configure updates the local scannerConfig and pushes the same change to the scanner
 * through its callback. handleScanResult picks a path by capture mode: it sends a confirmation or
 * scanned event, saves the preview frame on the io dispatcher before sending, or only keeps the
 * result. Each non-empty result is then emitted to the session channel.
 */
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
import barcode.AustraliaPostCustomerFormat
import barcode.BarcodeDocumentFormat
import barcode.BarcodeFormat
import barcode.BarcodeScanResult
import barcode.BarcodeScannerAdditionalConfig
import barcode.BarcodeScannerConfig2
import barcode.BarcodeScannerDefaults
import barcode.Gs1Handling
import barcode.MsiPlesseyChecksumAlgorithm
import barcode.ScanMode
import barcode.BarcodeItem2 as BarcodeItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.EnumSet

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

    /**
     * handleScanResult sends every event it produces through this.
     */
    val eventChannel = EventChannel<ScannerEvent>(2)

    var scannerMode: ScanMode = ScanMode.NextGen
        set(value) {
            field = value
            // Mirrors the new mode into the config's engineMode, both here and in the scanner.
            configure { copy(engineMode = value) }
        }
    var maxResults: Int = 10
    var scanSettings: BarcodeScannerAdditionalConfig = BarcodeScannerDefaults.ADDITIONAL_CONFIG
    var enabledFormats: EnumSet<*> = BarcodeScannerDefaults.FORMATS
    var vibrateOnScan: Boolean = true
    var beepOnScan: Boolean = true
    // WAITS: barcode.ScannerAdditionalConfig and BarcodeScannerDefaults.SCANNER_CONFIG, which no file holds.
    // var outputSettings: ScannerAdditionalConfig = BarcodeScannerDefaults.SCANNER_CONFIG
    var captureMode: CaptureMode = CaptureMode.NONE
        set(value) {
            field = value
            // The video frame mode returns the frame a barcode was found in, so the scanner keeps it.
            configure { copy(saveCameraPreviewFrame = value == CaptureMode.VIDEO_FRAME) }
        }
    var retryLimit: Int = 0
        set(value) {
            field = value
            // Stored here and written to the additional config's maximumTextLength.
            configureAdditional { copy(maximumTextLength = value) }
        }

    /**
     * The activity sets this to false on each pause.
     */
    val scanningActive = MutableStateFlow(false)
    lateinit var scannedBarcodes: List<BarcodeItem>
    lateinit var selectedBarcodes: List<BarcodeItem>
    val barcodeFilter = MutableStateFlow(BarcodeFilter())
    var autoFocusEnabled: Boolean = false
    var barcodeLimit: Int = 0
        set(value) {
            field = value
            // Stored here and written to the additional config's minimumTextLength.
            configureAdditional { copy(minimumTextLength = value) }
        }
    var retryCount: Int = 0
    var flashEnabled: Boolean = false
    val isProcessing = MutableStateFlow(false)
    var scanJob: Job? = null
    val dialogState = MutableStateFlow(DialogState.NOT_SHOWN)
    var lastFrameTime: Long = 0L
    var lastScanTimestamp: Long = 0L
    /**
     * Chooses the branch in the first capture mode: scanning or selection.
     */
    var isScanning: Boolean = true
    val isScanningValue = MutableStateFlow(false)
    val isScanningHolder = MutableStateFlow(false)
    var lastResult: BarcodeScanResult? = null

    internal suspend fun handleScanResult(result: BarcodeScanResult) {
        // An empty result returns at once: no event, no isProcessing change and no session
        // emission.
        if (result.barcodeItems.isEmpty()) {
            return
        }
        // Branches follow the declaration order of the capture mode entries
        when (captureMode.ordinal) {
            // With isScanning true, isProcessing becomes true and a required confirmation sends
            // ShowConfirmationDialog, otherwise BarcodeScanned. With it false, isProcessing
            // becomes false and, only if selection is enabled, all items go out as an automatic
            // selection.
            0 -> {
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
                // Only a result that carries a preview frame produces an event here.
                isProcessing.value = isScanning
                val previewFrame = result.previewFrame
                if (previewFrame != null) {
                    // Launched in viewModelScope, so this method returns before the save ends and
                    // the session emission below can come first. Each path the save emits becomes
                    // one BarcodeScanned, and a failing save ends the flow with no event.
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
            // Keeps the result without sending any event.
            2 -> lastResult = result
        }
        // Runs for every non-empty result in every mode, so session collectors get the items even
        // when no event was sent.
        barcodeScanningSession.channel.emit(result.barcodeItems)
    }

    /**
     * The scanner's settings as this screen configured them. Each setter changes them here and
     * hands the same change to the scanner through its settings callback.
     */
    var scannerConfig = BarcodeScannerConfig2(
        BarcodeFormat.allFormats, emptyList(), ScanMode.NextGen, false, BarcodeScannerDefaults.ADDITIONAL_CONFIG
    )
        /**
         * Only configure replaces it.
         */
        private set

    /**
     * Applies the change to the local copy, copies its additionalConfig into scanSettings, then
     * hands the same lambda to the scanner's callback to apply to the scanner's own config.
     * Settings changed outside this method are not mirrored.
     */
    private fun configure(change: BarcodeScannerConfig2.() -> BarcodeScannerConfig2) {
        scannerConfig = scannerConfig.change()
        scanSettings = scannerConfig.additionalConfig
        scanner.setCallback { it.config = it.config.change() }
    }

    /**
     * For example, setLowPowerMode(true) becomes configure { copy(additionalConfig =
     * additionalConfig.copy(lowPowerMode = true)) }.
     */
    private fun configureAdditional(change: BarcodeScannerAdditionalConfig.() -> BarcodeScannerAdditionalConfig) =
        configure { copy(additionalConfig = additionalConfig.change()) }

    fun setBarcodeFormats(formats: List<BarcodeFormat>) = configure { copy(barcodeFormats = formats) }

    fun setAcceptedDocumentFormats(formats: List<BarcodeDocumentFormat>) =
        configure { copy(acceptedDocumentFormats = formats) }

    fun setMinimum1DBarcodesQuietZone(size: Int) = configureAdditional { copy(minimum1DQuietZoneSize = size) }

    fun setStripCheckDigits(strip: Boolean) = configureAdditional { copy(stripCheckDigits = strip) }

    /** The GS1 handling mode. */
    fun setCaptureMode(gs1Handling: Gs1Handling) = configureAdditional { copy(gs1Handling = gs1Handling) }

    /**
     * The given set is stored in the config as passed.
     */
    fun setMsiPlesseyChecksumAlgorithm(algorithms: EnumSet<MsiPlesseyChecksumAlgorithm>) =
        configureAdditional { copy(msiPlesseyChecksumAlgorithms = algorithms) }

    fun setLowPowerMode(lowPowerMode: Boolean) = configureAdditional { copy(lowPowerMode = lowPowerMode) }

    fun setUseIATA2OF5Checksum(use: Boolean) = configureAdditional { copy(useIata2Of5Checksum = use) }

    /** The Code 11 checksum. */
    fun setChecksumEnabled(use: Boolean) = configureAdditional { copy(useCode11Checksum = use) }

    fun setAustralianPostCustomerFormat(format: AustraliaPostCustomerFormat) =
        configureAdditional { copy(australiaPostCustomerFormat = format) }

    /** A confirmed result: it is returned as scanned, and the dialog counts as not shown. */
    fun allowNextFrame(result: BarcodeScanResult) {
        // Runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch { ShowHiddenStateCoroutine(this@BarcodeScanningViewModel, result).run() }
    }

    fun updateBarcodeFilter(barcodeFilter: BarcodeFilter) {
        // Only replaces the flow's value; nothing here passes the filter to the scanner config.
        this.barcodeFilter.value = barcodeFilter
    }
}
