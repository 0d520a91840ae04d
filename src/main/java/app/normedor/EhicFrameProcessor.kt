/*
 * Runs EHIC card recognition on each camera frame passed to handleFrame and reports the outcome
 * through runIfEnabled, wrapped as a success or failure result. The sapManager check decides per
 * frame whether the scanner is called at all; when it fails, a DetectionStatusResult built from
 * the manager is reported instead. Handlers given to bind are kept in pending in insertion order.
 */
package app.normedor

import app.camera4.ConditionalFrameHandler
import app.camera4.FailureResult
import app.camera4.Frame
import app.camera4.SuccessResult
import features.DetectionFeature
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import sdk.EffectFactory
import status.DetectionStatusResult
import text.selection.DispatchingLambda

internal class EhicFrameProcessor(@JvmField val healthInsuranceCardScanner: EhicRecognizer2) : ConditionalFrameHandler() {

    @JvmField
    val logger: Logger = LoggerProvider.getLogger()

    @JvmField
    val pending: MutableSet<Any> = LinkedHashSet()

    @JvmField
    val sapManager: SapManager = EffectFactory.sapManager()

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // The elvis covers the whole region call, so the whole frame is also scanned when a region
        // scan returns null, not only when finderRect is null. The two scanner methods take width
        // and frame in different orders.
        return if (sapManager.a(DetectionFeature.EHICRecognition)) {
            // Try the finder area first and fall back to the whole frame.
            val result = previewFrame.finderRect?.let { finderRect ->
                healthInsuranceCardScanner.recognizeRegion(
                        previewFrame.frame,
                        previewFrame.width,
                        previewFrame.height,
                        previewFrame.frameOrientation,
                        finderRect)
            } ?: healthInsuranceCardScanner.recognizeFrame(
                    previewFrame.width,
                    previewFrame.frame,
                    previewFrame.height,
                    previewFrame.frameOrientation)
            runIfEnabled(DispatchingLambda(this, 18, SuccessResult(result)))
        } else {
            val error = sapManager.c().let {
                DetectionStatusResult(it.c, 1)
            }
            runIfEnabled(DispatchingLambda(this, 18, FailureResult(error)))
            // The failure path returns false whatever runIfEnabled returns.
            false
        }
    }

    /** Registers a handler for this processor's results; adding one twice has no effect. */
    fun bind(handler: EhicEngine) {
        // Guarded by the set's own monitor rather than the processor monitor that handleFrame
        // holds.
        synchronized(pending) { pending.add(handler) }
    }
}
