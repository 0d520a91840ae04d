package check

import app.camera4.ConditionalFrameHandler
import app.camera4.FailureResult
import app.camera4.Frame
import app.camera4.SuccessResult
import cameraview.CheckResultCallback
import factory.EffectFactory
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import licensing.DetectionFeature
import recognition.RecognitionResult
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
    val handlers = LinkedHashSet<CheckResultCallback>()

    val sapManager: SapManager = EffectFactory.getSapManager()

    val logger: Logger = LoggerProvider.getLogger()

    /**
     * Passed to the recognizer as withBitmap, so a successful result carries an image only while
     * this is true.
     */
    var checkPending = false
    
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        if (!enabled) {
            return false
        }

        // When this returns false, handlers get a FailureResult with status 1 and the frame is not
        // counted as handled.
        if (!sapManager.a(DetectionFeature.Check)) {
            val failure = FailureResult(DetectionStatusResult(sapManager.c().c, 1))
            runIfEnabled {
                handlers.forEach { handler ->
                    handler.onCheckRecognized(failure)
                }
            }
            return false
        }

        var result: RecognitionResult? = null
        // Without a finder rect, only the whole-frame recognition runs.
        previewFrame.finderRect?.let { finderRect ->
            result = checkRecognizer.recognizeInArea(
                previewFrame.data,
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
                previewFrame.data,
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
                handlers.forEach { handler ->
                    handler.onCheckRecognized(success)
                }
            }
        }

        return handled
    }

    fun addHandler(handler: CheckResultCallback) {
        synchronized(handlers) { handlers.add(handler) }
    }
}
