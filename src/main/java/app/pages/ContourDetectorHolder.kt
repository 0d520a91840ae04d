/*
 * Holds the contour detector and page storage that DetectDocumentFlow reads. detectPolygon returns
 * a cold flow that runs one detection each time it is collected.
 */
package app.pages

import app.zenlavel.Page
import app.zenlavel.PageFileStorage
import io.gallero.sdk.core.contourdetector.ContourDetector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ContourDetectorHolder(
    val contourDetector: ContourDetector,
    val pageFileStorage: PageFileStorage,
) {
    internal fun detectPolygon(page: Page): Flow<BitmapLines?> = flow { DetectDocumentFlow(this@ContourDetectorHolder, page).collect(this) }
}
