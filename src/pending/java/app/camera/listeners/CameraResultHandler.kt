/*
 * Routes each detection result to one target, chosen by the kind code given at construction and
 * cast to the type that kind expects. Kinds 0 and 1 pass the status to a camera view's view model,
 * or call launchResetDetection on a Status result. Kind 2 dispatches a
 * HandleDetectionStatusAction, kind 3 posts the snapshot to a PolygonView, and kind 4 recomputes
 * finder insets on an AdaptiveFinderOverlayView. Any other kind reports finished snaps to a
 * ContourAutoSnappingController, and only kind 2 returns true.
 */
package app.camera.listeners

import androidx.core.graphics.Insets
import app.camera2.HandleDetectionStatusAction
import scanner.detection.DetectionParam
import app.tasks2.AnswerRunnable
import app.util2.ScanResult
import app.util2.dispatch
import app.mvi.ActionDispatcher
import detection.ContourAutoSnappingController
import detection.DetectionListener
import detection.DetectionSnapshot
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.ui.PolygonView
import io.gallero.sdk.ui.camera.AdaptiveFinderOverlayView
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView
import io.gallero.sdk.util.PolygonHelper
import kotlin.Pair

class CameraResultHandler(
    val target: Any,
    val kind: Int,
) : DetectionListener {

    override fun handleResult(result: ScanResult<out DetectionSnapshot>): Boolean {
        when (kind) {
            0 -> (target as DocumentScannerCameraView).run {
                when (result) {
                    is ScanResult.Success -> viewModel.launchDetectionStatus(result.value.status)
                    is ScanResult.Status -> viewModel.launchResetDetection()
                }
                return false
            }
            1 -> (target as FinderDocumentScannerCameraView).run {
                when (result) {
                    is ScanResult.Success -> viewModel.launchDetectionStatus(result.value.status)
                    is ScanResult.Status -> viewModel.launchResetDetection()
                }
                return false
            }
            2 -> (target as ActionDispatcher).run {
                when (result) {
                    is ScanResult.Success -> {
                        val frame = result.value
                        dispatch(HandleDetectionStatusAction(width = frame.width, status = frame.status))
                    }
                    is ScanResult.Status -> Unit
                }
                // Returns true for both Success and Status results, while every other branch
                // returns false.
                return true
            }
            3 -> (target as PolygonView).run {
                // Only Success results are posted, and only while f is false; post puts the
                // runnable on the view's message queue, so it runs later on the UI thread.
                if (result is ScanResult.Success && !f) {
                    post(AnswerRunnable(this, 16, result.value))
                }
                return false
            }
            4 -> (target as AdaptiveFinderOverlayView).run {
                if (result is ScanResult.Success) {
                    val frameAspectRatios =
                        result.value.aspectRatios ?: emptyList<AspectRatio>()
                    val status = result.value.status
                    val polygon = result.value.polygon
                    // Insets are recomputed only when no fixed finder size is set, that is when
                    // either fixed dimension is zero or negative.
                    if (fixedFinderWidthInPx <= 0 || fixedFinderHeightInPx <= 0) {
                        // A frame with aspect ratios replaces the required ones; a null or empty
                        // list leaves the current ones in place.
                        if (!frameAspectRatios.isEmpty()) {
                            setRequiredAspectRatiosInternal(frameAspectRatios)
                        }
                        val requiredAspectRatios = this.requiredAspectRatios
                        // Proceeds only with required ratios present, U0 not running, a non-empty
                        // polygon and a status of OK or one of the four OK_BUT variants listed.
                        if (!requiredAspectRatios.isNullOrEmpty() && !U0.isRunning
                            && !polygon.isEmpty()
                            && (status == DocumentDetectionStatus.OK || status == DocumentDetectionStatus.OK_BUT_BAD_ANGLES || status == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO || status == DocumentDetectionStatus.OK_BUT_TOO_SMALL || status == DocumentDetectionStatus.OK_BUT_OFF_CENTER)
                        ) {
                            val previewSize: Pair<Number, Number> = n()
                            val previewHeight = previewSize.first.toInt()
                            val previewWidth = previewSize.second.toInt()
                            // Integer division halves the leftover space, so measuredHeight 2000
                            // and previewWidth 1801 give verticalInset 99.
                            val verticalInset = (measuredHeight - previewWidth) / 2
                            val horizontalInset = (measuredWidth - previewHeight) / 2
                            val finderOffset =
                                p(horizontalInset, verticalInset)
                            val inset = finderOffset.first.toInt()
                            val bottom = finderOffset.second.toInt()
                            // The finder sides are the preview sides minus the pair returned by p,
                            // and targetRatio is their quotient, e.g. 1200 / 1600 = 0.75; a
                            // finderWidth of 0 yields Infinity or NaN, not an exception.
                            val finderHeight = previewHeight - inset
                            val finderWidth = previewWidth - bottom
                            val targetRatio = finderHeight.toDouble() / finderWidth
                            val polygonRatio = PolygonHelper.approximatePolygonAspectRatio(
                                polygon,
                                result.value.imageWidth,
                                result.value.imageHeight,
                                result.value.sizeTolerance,
                            )
                            // Pick the required aspect ratio closest to the detected polygon.
                            val boundingAspectRatio = requiredAspectRatios.minByOrNull {
                                // With a polygon ratio of 0.7 and ratios evaluating to 0.75 and
                                // 0.5, the distances 0.05 and 0.2 pick 0.75; a tie keeps the
                                // earlier ratio.
                                Math.abs(polygonRatio - it.width / it.height)
                            }
                            // The chosen ratio as width over height, falling back to targetRatio
                            // only when no ratio was chosen.
                            val boundingWidth: Number =
                                boundingAspectRatio?.width?.div(boundingAspectRatio.height)
                                    ?: targetRatio
                            val boundingResult =
                                o(
                                    boundingWidth.toDouble(),
                                    finderWidth,
                                    finderHeight,
                                )
                            val boundingWidthPx = boundingResult.first.toInt()
                            val boundingHeightPx = boundingResult.second.toInt()
                            // Half the gap between finder and bounding box on each axis, e.g.
                            // finderWidth 1600 and boundingHeightPx 1400 give leftInset 100.
                            val leftInset = (finderWidth - boundingHeightPx) / 2
                            val rightInset = (finderHeight - boundingWidthPx) / 2
                            // Top and bottom each add leftInset and the larger of the safe-area
                            // inset and verticalInset to the finder inset: finderInsets.top 20,
                            // leftInset 100, safeAreaInsets.top 30 and verticalInset 100 give 220.
                            val leftTolerance = finderInsets.top + leftInset
                            val safeAreaTolerance = leftTolerance +
                                safeAreaInsets.top.coerceAtLeast(verticalInset)
                            val rightTolerance = finderInsets.bottom + leftInset
                            val outputRight = rightTolerance + safeAreaInsets.bottom
                                .coerceAtLeast(verticalInset)
                            // Left and right follow the same rule with rightInset and
                            // horizontalInset.
                            val topTolerance = finderInsets.left + rightInset
                            val bottomPadding = topTolerance + safeAreaInsets.left
                                .coerceAtLeast(horizontalInset)
                            val centerTolerance1 = finderInsets.right + rightInset
                            val centerTolerance2 = centerTolerance1 + safeAreaInsets.right
                                .coerceAtLeast(horizontalInset)
                            // Insets.of takes left, top, right, bottom, so bottomPadding becomes
                            // the left edge, safeAreaTolerance the top, centerTolerance2 the right
                            // and outputRight the bottom.
                            val result2 = Insets.of(
                                bottomPadding,
                                safeAreaTolerance,
                                centerTolerance2,
                                outputRight,
                            )
                            post(AnswerRunnable(this, 20, result2))
                        }
                    }
                }
                return false
            }
            else -> {
                (target as ContourAutoSnappingController).run {
                    // Disabled controllers and Status results are ignored.
                    if (enabled && result is ScanResult.Success) {
                        val frame = result.value as DetectionSnapshot
                        // A snap is reported only while isScanFinished reads true, passing the
                        // frame's status and polygon in a DetectionParam.
                        if (isScanFinished.get()) {
                            onSnapDocumentFinished(
                                DetectionParam(
                                    detectionStatus = frame.status,
                                    polygon = frame.polygon,
                                )
                            )
                        }
                    }
                    return false
                }
            }
        }
    }
}
