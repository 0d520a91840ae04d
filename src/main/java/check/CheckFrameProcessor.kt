package check

import app.camera4.ConditionalFrameHandler
import app.camera4.DetectionHandler
import app.camera4.FailureResult
import app.camera4.Frame
import app.camera4.SuccessResult
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import features.DetectionFeature
import recognition.RecognitionResult
import sdk.EffectFactory
import status.DetectionStatusResult

/**
 * Runs check recognition on preview frames and passes each result to every registered handler;
 * handleFrame returns false whenever nothing is reported.
 */
class CheckFrameProcessor(
    val checkRecognizer: CheckRecognizerCallback
) : ConditionalFrameHandler() {

    /**
     * A LinkedHashSet calls handlers in the order they were added, and adding the same handler
     * again has no effect.
     */
    val handlers = LinkedHashSet<DetectionHandler>()

    val sapManager: SapManager = EffectFactory.sapManager()

    val logger: Logger = LoggerProvider.getLogger()

    /**
     * Passed to the recognizer as withBitmap, so a successful result carries an image only while
     * this is true.
     */
    var checkPending = false
    
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        if (!isEnabled()) {
            return false
        }

        // When this returns false, handlers get a FailureResult with status 1 and the frame is not
        // counted as handled.
        if (!sapManager.a(DetectionFeature.Check)) {
            val failure = FailureResult(DetectionStatusResult(sapManager.c().c, 1))
            runIfEnabled {
                // Every handler is called; the frame counts as handled when one of them handled it.
                synchronized(handlers) { handlers.fold(false) { done, handler -> handler.onResult(failure) || done } }
            }
            return false
        }

        var result: RecognitionResult? = null
        // Without a finder rect, only the whole-frame recognition runs.
        previewFrame.finderRect?.let { finderRect ->
            result = checkRecognizer.recognizeInArea(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation,
                finderRect,
                checkPending
            )
        }

        // Fall back to the whole frame when there is no finder rect or nothing was recognized in it
        if (result == null)
            result = checkRecognizer.recognizeFrame(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation,
                checkPending
            )

        // Stays false when both recognitions return null or runIfEnabled does not run the
        // handlers.
        var handled = false
        result?.also {
            val success = SuccessResult(it)
            handled = runIfEnabled {
                // Every handler is called; the frame counts as handled when one of them handled it.
                synchronized(handlers) { handlers.fold(false) { done, handler -> handler.onResult(success) || done } }
            }
        }

        return handled
    }

    fun addHandler(handler: DetectionHandler) {
        synchronized(handlers) { handlers.add(handler) }
    }
}
