/*
 * Runs contour detection on a page's stored ORIGINAL bitmap and emits one BitmapLines, or null
 * when that bitmap cannot be loaded. Results with one of four OK statuses keep the detected
 * polygon and lines. Any other outcome still yields a result, using the full-image polygon when
 * the detected one is empty.
 */
package app.pages

import app.zenlavel.Page as Page2
import page.storage.FileVariant
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.flow.FlowCollector

internal class DetectDocumentFlow(
    private val detectorHolder: ContourDetectorHolder,
    private val page: Page2,
) {
    suspend fun collect(collector: FlowCollector<BitmapLines?>) {
        val result = detectorHolder.run {
            // return@run null leaves only the run block, so null is still emitted.
            val original = pageFileStorage.getBitmap(page.pageId, FileVariant.ORIGINAL) ?: return@run null
            val contourResult = contourDetector.detect(original)
            val status = contourResult?.status
            val cropPolygon = if (
                contourResult != null && (
                    status == DocumentDetectionStatus.OK
                    || status == DocumentDetectionStatus.OK_BUT_BAD_ANGLES
                    || status == DocumentDetectionStatus.OK_BUT_TOO_SMALL
                    || status == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO
                )
            ) {
                val polygon = contourResult.polygonF
                BitmapLines(
                    polygon = polygon,
                    vertical = contourResult.verticalLines,
                    horizontal = contourResult.horizontalLines,
                    bitmap = original,
                )
            } else {
                // Without a usable detection the whole image is taken
                val polygon = contourResult?.polygonF.orEmpty().ifEmpty { PolygonHelper.getFullPolygon() }
                // A null detection result gives the full polygon and null vertical and horizontal
                // lines. A failed status with a non-empty polygon keeps that polygon.
                BitmapLines(
                    polygon = polygon,
                    vertical = contourResult?.verticalLines,
                    horizontal = contourResult?.horizontalLines,
                    bitmap = original,
                )
            }
            cropPolygon
        }
        collector.emit(result)
    }
}
