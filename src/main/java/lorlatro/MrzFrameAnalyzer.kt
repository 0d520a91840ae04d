/*
 * Decides for each preview frame whether MRZ recognition can run, and passes any outcome to the
 * registered listeners. If the SapManager reports the MRZRecognition feature unavailable,
 * listeners get a FailureResult and handleFrame returns false. Otherwise the LorlaTro scans the
 * frame, and a found document reaches the listeners as a SuccessResult inside runIfEnabled.
 */
package lorlatro

import app.camera4.ConditionalFrameHandler
import app.camera4.FailureResult
import app.camera4.Frame
import app.camera4.SuccessResult
import app.util2.ScanResult
import features.DetectionFeature
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.LinkedHashSet
import sdk.EffectFactory
import status.DetectionStatusResult

/**
 * Runs MRZ recognition on preview frames through the given [LorlaTro].
 */
internal class MrzFrameAnalyzer(lorlaTro: LorlaTro) : ConditionalFrameHandler() {

    private val scanner: LorlaTro = lorlaTro
    /**
     * Keeps registration order, which is the order notifyMrzListeners calls the listeners in.
     */
    private val listeners = LinkedHashSet<MrzListener>()
    private val sapManager: SapManager = EffectFactory.sapManager()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Locks on the analyzer, so frames are processed one at a time; listener access uses the
     * separate lock on the set.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        previewFrame.let {
            logger.logMethod()
            // Check if MRZ recognition is available.
            if (!sapManager.a(DetectionFeature.MRZRecognition)) {
                val result = FailureResult(DetectionStatusResult(sapManager.c().c, 1))
                runIfEnabled {
                    notifyMrzListeners(result)
                }
                return false
            }

            val finderRect = previewFrame.finderRect
            // The elvis also catches a null from recognizeFrame, so a finder rect with no document
            // inside it leads to a second scan of the whole frame through recognizeLuma.
            val recognizedDocument = finderRect?.run {
                scanner.recognizeFrame(
                    previewFrame.frame,
                    previewFrame.width,
                    previewFrame.height,
                    previewFrame.frameOrientation,
                    this
                )
            } ?: scanner.recognizeLuma(
                previewFrame.width,
                previewFrame.frame,
                previewFrame.height,
                previewFrame.frameOrientation
            )

            return if (recognizedDocument != null) {
                val result = SuccessResult(recognizedDocument)
                runIfEnabled {
                    notifyMrzListeners(result)
                }
            } else {
                true
            }
        }
    }

    /** Adds a listener for this analyzer's results; adding one twice has no effect. */
    fun registerMrzListener(listener: MrzListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    /** Hands the result to each listener; true when one of them handled it. */
    private fun notifyMrzListeners(result: ScanResult): Boolean = synchronized(listeners) {
        var handled = false
        // The call sits left of || so that every listener is invoked, even after an earlier one
        // returned true.
        for (listener in listeners) handled = listener.onScanResult(result) || handled
        handled
    }
}
