/*
 * Runs a DocumentDetector on camera preview frames and passes the outcome to every registered
 * DetectionHandler. handleFrame is synchronized, so only one frame is handled at a time. When
 * sapManager.a(DetectionFeature.IdCardScanning) is false, it builds a FailureResult without
 * calling the detector. Otherwise it wraps the detector's result in a SuccessResult, and a null
 * detection drops the frame.
 */
package app.tallavan

import app.camera4.ConditionalFrameHandler
import app.camera4.DetectionHandler
import app.camera4.FailureResult
import app.camera4.Frame
import app.camera4.SuccessResult
import features.DetectionFeature
import io.gallero.sap.SapManager
import sdk.EffectFactory
import status.DetectionStatusResult

/**
 * Runs the generic document recognizer on preview frames and passes each result to every
 * registered handler; behind a licence without the feature the handlers get a failure.
 */
class GenericDocumentPreviewAnalyzer(val recognizer: DocumentDetector, val isLive: Boolean) : ConditionalFrameHandler() {
    /**
     * LinkedHashSet keeps handlers in registration order and ignores a handler added twice.
     */
    val resultHandlers = LinkedHashSet<DetectionHandler>()

    val sapManager: SapManager = EffectFactory.sapManager()

    fun addResultHandler(handler: DetectionHandler) {
        synchronized(resultHandlers) { resultHandlers.add(handler) }
    }

    @Synchronized
    override fun handleFrame(frame: Frame): Boolean {
        if (!isEnabled()) return false
        val result = if (!sapManager.a(DetectionFeature.IdCardScanning)) {
            FailureResult(DetectionStatusResult(sapManager.c().c, 1))
        } else {
            // A null detection returns false at once, so no handler hears of that frame.
            val scanResult = recognizer.detect(frame.frame, frame.width, frame.height, frame.frameOrientation, frame.finderRect, isLive)
                ?: return false
            SuccessResult(scanResult)
        }
        return runIfEnabled {
            // onResult runs before the ||, so every handler gets the result even after one returns
            // true. The frame counts as handled if any handler returned true.
            synchronized(resultHandlers) { resultHandlers.fold(false) { done, handler -> handler.onResult(result) || done } }
        }
    }
}
