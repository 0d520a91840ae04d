package generictext

import app.camera4.ConditionalFrameHandler
import app.camera4.DetectionHandler
import app.camera4.FailureResult
import app.camera4.Frame
import app.camera4.SuccessResult
import app.licenseplate.PlateDetector
import app.util2.ScanResult
import features.DetectionFeature
import sdk.EffectFactory
import status.DetectionStatusResult
import vin.VinScanner

/**
 * The [PreviewFrameAnalyzer] passes preview frames to a text recognizer, a license plate scanner
 * or a VIN scanner.
 *
 * Frames are only analyzed while the SDK license grants the matching feature.
 */
class PreviewFrameAnalyzer private constructor(
    private val mode: Int,
    private val recognizer: Any
) : ConditionalFrameHandler() {

    private val pendingCallbacks = LinkedHashSet<DetectionHandler>()

    private val sapManager = EffectFactory.sapManager()

    /** Creates a [PreviewFrameAnalyzer] for the given [GenericTextRecognizer]. */
    constructor(genericTextRecognizer: GenericTextRecognizer) : this(0, genericTextRecognizer)
    /** Creates a [PreviewFrameAnalyzer] for the given [PlateDetector]. */
    constructor(licensePlateScanner: PlateDetector) : this(1, licensePlateScanner)

    /**
     * Uses mode 2. Any mode other than 0 or 1 also takes the VIN path.
     */
    constructor(torlaRix: VinScanner) : this(2, torlaRix)

    /** Passes the [previewFrame] to the recognizer given at construction. */
    override fun handleFrame(previewFrame: Frame) =
        when (mode) {
            // The mode is fixed by the constructor, so the cast in each branch matches the
            // recognizer that was passed in.
            0 -> analyzeText(previewFrame)
            1 -> analyzeLicensePlate(previewFrame)
            else -> analyzeVin(previewFrame)
        }


    /** Recognizes text in the [previewFrame].
     * @param previewFrame frame data together with its size, orientation and finder rectangle.
     */
    @Synchronized private fun analyzeText(previewFrame: Frame): Boolean {
        // Without the licensed feature, the frame is not analyzed. A failure status goes to
        // runIfEnabled, and false is returned.
        if (!sapManager.a(DetectionFeature.TextLineRecognition)) {
            val failure = FailureResult(DetectionStatusResult(sapManager.c().c, 1))
            runIfEnabled { dispatch(failure) }
            return false
        }

        val result = (recognizer as GenericTextRecognizer)
            .analyze(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, previewFrame.finderRect)

        // A null result means nothing was found, yet true is returned, unlike the license failure
        // path.
        return if (result != null) {
            val success = SuccessResult(result)
            runIfEnabled { dispatch(success) }
        } else {
            true
        }
    }

    @Synchronized private fun analyzeLicensePlate(previewFrame: Frame): Boolean {
        // Same license gate as for text, checked against license plate scanning.
        if (!sapManager.a(DetectionFeature.FeatureLicensePlateScanning)) {
            val failure = FailureResult(DetectionStatusResult(sapManager.c().c, 1))
            runIfEnabled { dispatch(failure) }
            return false
        }

        val result = (recognizer as PlateDetector)
            .detect(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, previewFrame.finderRect)

        return if (result != null) {
            val success = SuccessResult(result)
            runIfEnabled { dispatch(success) }
        } else {
            true
        }
    }

    /**
     * All three analyze methods lock the same instance, so frames for one analyzer are processed
     * one at a time.
     */
    @Synchronized
    private fun analyzeVin(previewFrame: Frame): Boolean {
        // VIN scanning is gated on TextLineRecognition, the same feature that text analysis
        // checks.
        if (!sapManager.a(DetectionFeature.TextLineRecognition)) {
            val failure = FailureResult(DetectionStatusResult(sapManager.c().c, 1))
            runIfEnabled { dispatch(failure) }
            return false
        }
        val result = (recognizer as VinScanner)
            .detect(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, previewFrame.finderRect)

        return if (result != null) {
            val success = SuccessResult(result)
            runIfEnabled { dispatch(success) }
        } else {
            true
        }
    }

    /** Registers a handler for this analyzer's results; adding one twice has no effect. */
    fun addResultHandler(handler: DetectionHandler) {
        synchronized(pendingCallbacks) { pendingCallbacks.add(handler) }
    }

    // Every handler is called; the frame counts as handled when one of them handled it.
    private fun dispatch(result: ScanResult): Boolean = synchronized(pendingCallbacks) {
        pendingCallbacks.fold(false) { handled, handler -> handler.onResult(result) || handled }
    }
}
