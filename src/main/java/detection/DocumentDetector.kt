/*
 * Runs contour detection on each camera preview frame and hands the outcome to every registered
 * handler. handleFrame first pushes the required aspect ratios and the rotated visible rect into
 * the contour detector. It then detects, can turn a bad-aspect-ratio result into OK, and passes
 * the status through computeDetectionStatus, which checks the contour against the frame's finder
 * rect. The result goes out as a DetectionSnapshot inside a SuccessResult, or as a FailureResult
 * when the EdgeDetection check fails. handleFrame locks on the detector, while the handler set has
 * its own lock.
 */
package detection

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import features.DetectionFeature
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.log.LoggerProvider
import status.DetectionStatusResult
import app.camera4.ConditionalFrameHandler
import app.camera4.FailureResult
import app.camera4.Frame
import app.camera4.SuccessResult
import sdk.EffectFactory
import app.camera4.DetectionHandler as DetectionListener
import app.util2.ScanResult
import com.quarinix.scanner.R

class DocumentDetector(context: Context, val contourDetector: ContourDetector) : ConditionalFrameHandler() {

    private val sapManager = EffectFactory.sapManager()
    private val handlers = mutableSetOf<DetectionListener>()
    var requiredAspectRatios: List<AspectRatio> = emptyList()
    var acceptBadAspectRatio = false // If true, a bad aspect ratio is reported as OK.
    private val logger = LoggerProvider.getLogger()

    /**
     * Both tolerances are in pixels and are compared with the contour after computeDetectionStatus
     * scales it to frame pixels.
     */
    private val sizeTolerance = context.resources.getDimensionPixelSize(R.dimen.snap_tolerance_size)
    private val centerTolerance = context.resources.getDimensionPixelSize(R.dimen.snap_tolerance_position)

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // Everything below runs only when sapManager.a returns true for EdgeDetection; the else
        // branch always returns false.
        if (sapManager.a(DetectionFeature.EdgeDetection)) {
            applyAspectRatios(previewFrame.frameOrientation)

            previewFrame.visibleRect?.let {
                val rect = RectF(it)
                Matrix().apply {
                    // Rotating about (0.5, 0.5) keeps a rect given in 0–1 units inside that range:
                    // at 90 degrees the left half (0, 0, 0.5, 1) maps to the top half (0, 0, 1,
                    // 0.5).
                    setRotate(previewFrame.frameOrientation.toFloat(), .5f, .5f)
                    mapRect(rect)
                }
                contourDetector.setRectOfInterest(rect)
            }

            val detectionResult = contourDetector.detect(previewFrame.frame, previewFrame.width, previewFrame.height)

            // A null detection result counts as nothing detected and, below, gets an empty
            // polygon.
            var detectionStatus =
                detectionResult?.status ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED

            if (acceptBadAspectRatio) {
                if (detectionStatus === DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO)
                    detectionStatus = DocumentDetectionStatus.OK
            }

            val polygon = detectionResult?.polygonF ?: emptyList()
            // The aspect-ratio change happens first, so a status just turned into OK can still
            // become OK_BUT_OFF_CENTER or OK_BUT_TOO_SMALL here.
            detectionStatus = computeDetectionStatus(previewFrame, detectionStatus, polygon)

            val snapshot = DetectionSnapshot(
                detectionStatus,
                polygon,
                previewFrame.frameOrientation,
                previewFrame.width,
                previewFrame.height,
                // The detector gives no score of its own.
                0.0,
                requiredAspectRatios
            )

            return runIfEnabled { dispatch(SuccessResult(snapshot)) }
        } else {
            // Feature not enabled. Inform the subscribers.
            runIfEnabled { dispatch(FailureResult(DetectionStatusResult(sapManager.c().c, 1))) }
            return false
        }
    }

    /**
     * Only a non-null, non-empty finder rect together with one of the four OK statuses is checked;
     * in every other case the status comes back unchanged. If any contour edge lies more than
     * centerTolerance outside the finder, the result is OK_BUT_OFF_CENTER. For example, a finder
     * left of 100, a centerTolerance of 20 and a contour left of 70 give 30 > 20, so the document
     * is off center.
     */
    fun computeDetectionStatus(frame: Frame, status: DocumentDetectionStatus, contour: List<PointF>): DocumentDetectionStatus {
        var modStatus = status

        frame.finderRect?.let { finderRect ->
            if (!finderRect.isEmpty
                && (status === DocumentDetectionStatus.OK
                        || status === DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO
                        || status === DocumentDetectionStatus.OK_BUT_TOO_SMALL
                        || status === DocumentDetectionStatus.OK_BUT_BAD_ANGLES)
            ) {
                // Points 0 and 2 of the rotated polygon are taken as the top-left and bottom-right
                // corners.
                val topLeftPoint = PolygonHelper.rotatePolygon(contour, frame.frameOrientation.toFloat())[0]
                val bottomRightPoint = PolygonHelper.rotatePolygon(contour, frame.frameOrientation.toFloat())[2]
                val rectangleW : Float
                val rectangleH : Float

                // Polygon points are fractions of the frame, and at 90 or 270 degrees width and
                // height swap, so a 1280x720 frame at 90 maps (0.5, 0.25) to (360, 320).
                if (frame.frameOrientation % 180 == 0) {
                    rectangleW = frame.width.toFloat()
                    rectangleH = frame.height.toFloat()
                } else {
                    rectangleW = frame.height.toFloat()
                    rectangleH = frame.width.toFloat()
                }

                val detectedContour = Rect(
                    (topLeftPoint.x * rectangleW).toInt(),
                    (topLeftPoint.y * rectangleH).toInt(),
                    (bottomRightPoint.x * rectangleW).toInt(),
                    (bottomRightPoint.y * rectangleH).toInt()
                )

            if ((finderRect.left - detectedContour.left) <= centerTolerance       // Left
                && (finderRect.top - detectedContour.top) <= centerTolerance      // Top
                && (detectedContour.bottom - finderRect.bottom) <= centerTolerance   // Bottom
                && (detectedContour.right - finderRect.right) <= centerTolerance) {  // Right
                    // The size check runs only when ratios are required: any edge more than
                    // sizeTolerance inside the finder gives OK_BUT_TOO_SMALL. A contour within
                    // both tolerances keeps its incoming status, such as OK_BUT_BAD_ANGLES.
                    if (!requiredAspectRatios.isEmpty()) {
                        if ((detectedContour.left - finderRect.left) > sizeTolerance // Left
                            || (detectedContour.top - finderRect.top) > sizeTolerance    // Top
                            || (finderRect.bottom - detectedContour.bottom) > sizeTolerance // Bottom
                            || (finderRect.right - detectedContour.right) > sizeTolerance    // Right
                        ) {
                            // Too small to get a good photo
                            modStatus = DocumentDetectionStatus.OK_BUT_TOO_SMALL
                        }
                    }
                } else {
                    // Displace to get better size
                    modStatus = DocumentDetectionStatus.OK_BUT_OFF_CENTER
                }
            }
        }

        return modStatus
    }

    /**
     * Each ratio swaps width and height unless rotation is a multiple of 180, so 4:3 becomes 3:4
     * at 90 degrees; an empty list leaves the detector's ratios as they were.
     */
    fun applyAspectRatios(rotation: Int) {
        if (requiredAspectRatios.isNotEmpty()) {
            val ratios = requiredAspectRatios.map { ratio ->
                when {
                    rotation % 180 == 0 -> AspectRatio(ratio.width, ratio.height)
                    else -> AspectRatio(ratio.height, ratio.width)
                }
            }
            contourDetector.setRequiredAspectRatios(ratios)
        }
    }

    /**
     * Handlers are kept in a set, so adding the same one twice registers it only once.
     */
    fun addHandler(handler: DetectionListener) {
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

    fun removeHandler(handler: DetectionListener) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }

    /** Hands the result to each handler; true when one of them handled it. */
    private fun dispatch(result: ScanResult): Boolean = synchronized(handlers) {
        var handled = false
        // onResult sits before ||, so every handler still gets the result after another one has
        // handled it.
        for (handler in handlers) handled = handler.onResult(result) || handled
        handled
    }
}
