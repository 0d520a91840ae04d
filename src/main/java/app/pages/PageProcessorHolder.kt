/*
 * Wraps a DetectionPipeline. Each invoke builds a cold flow that runs CropAndSavePageFlow for one
 * page, polygon and sensor angle, and emits the updated page.
 */
package app.pages

import android.graphics.PointF
import app.contour.DetectionPipeline
import app.sensors.OrientationSensor
import app.zenlavel.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PageProcessorHolder(
    val pageProcessor: DetectionPipeline,
) {
    operator fun invoke(rotation: OrientationSensor, page: Page, polygon: List<PointF>): Flow<Page> =
        flow { CropAndSavePageFlow(rotation, this@PageProcessorHolder, page, polygon).collect(this) }
}
