/*
 * Checks the feature through the SAP manager on every preview frame, then crops the frame and runs
 * the recognizer, sending a failure or success result through runIfEnabled. toCropRect turns the
 * frame's visible area into a pixel rectangle for decodeRegion. Frames are handled one at a time
 * under the instance lock, while listeners are added under the listener set's own lock.
 */
package app.detection

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import app.camera4.ConditionalFrameHandler
import app.camera4.FailureResult
import app.camera4.Frame
import app.camera4.SuccessResult
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.LinkedHashSet
import text.selection.DispatchingLambda
import detection.DetectionResult2
import features.DetectionFeature
import sdk.EffectFactory
import status.DetectionStatusResult

// Runs medical certificate recognition on preview frames and dispatches the results
class MedicalCertRecognitionProcessor(val recognizer: MedicalCertRecognizer) : ConditionalFrameHandler() {
    /**
     * Insertion-ordered listener set where adding the same instance twice keeps one entry; it is
     * guarded by its own monitor, not by the instance lock that handleFrame holds.
     */
    val handlers: LinkedHashSet<ResultListener> = LinkedHashSet()
    val sapManager: SapManager = EffectFactory.sapManager()
    val logger: Logger = LoggerProvider.getLogger()

    companion object {
        // Scales the visible area to pixels of the rotated frame; null if the frame has none
        @JvmStatic
        fun toCropRect(frame: Frame): Rect? {
            val visibleRect = frame.visibleRect
            var rect: Rect? = null
            if (visibleRect != null) {
                val visibleRect2 = RectF(visibleRect)
                val width = frame.width
                val height = frame.height
                val uprightRect = RectF(0.0f, 0.0f, width.toFloat(), height.toFloat())
                val matrix = Matrix()

                val fromAngle = frame.frameOrientation.toFloat()
                matrix.setRotate(fromAngle, 0.5f, 0.5f)
                matrix.mapRect(visibleRect2)
                val toAngle = fromAngle
                // Rotating the full-frame bounds about their centre and taking the mapped bounds
                // swaps width and height at 90 or 270 degrees: 640x480 at 90 gives 480x640, so
                // visible edges 0.25, 0.1, 0.75, 0.9 become Rect(120, 64, 360, 576).
                matrix.setRotate(toAngle, uprightRect.width() / 2.0f, uprightRect.height() / 2.0f)
                matrix.mapRect(uprightRect)

                rect = Rect(
                    (uprightRect.width() * visibleRect.left).toInt(),
                    (uprightRect.height() * visibleRect.top).toInt(),
                    (uprightRect.width() * visibleRect.right).toInt(),
                    (uprightRect.height() * visibleRect.bottom).toInt()
                )
            }
            return rect
        }
    }

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        val isFeatureValid = sapManager.a(DetectionFeature.MedicalCertRecognition)

        // When sapManager.a returns false, a failure status is dispatched and the recognizer is
        // not run for this frame.
        if (!isFeatureValid) {
            val errorResult = DetectionStatusResult(sapManager.c().c, 1)
            runIfEnabled(DispatchingLambda(this, 23, FailureResult(errorResult)))
            return false
        }

        // A frame with no visible area is decoded with an empty Rect.
        val cropRect: Rect? = toCropRect(previewFrame)
        val result: DetectionResult2? = recognizer.decodeRegion(
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height,
            previewFrame.frameOrientation,
            cropRect ?: Rect()
        )

        // Only a non-null result is dispatched, and the frame's return value is whatever
        // runIfEnabled reports.
        if (result != null) {
            return runIfEnabled(DispatchingLambda(this, 23, SuccessResult(result)))
        }
        return false
    }

    fun addHandler(handler: ResultListener) {
        synchronized(handlers) { handlers.add(handler) }
    }
}
