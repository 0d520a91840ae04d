package app.bitmap

import android.graphics.PointF
import app.crop2.UpdateSelectedPolygonAction
import app.mvi.Action
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.feature.crop.api.CropScreenParams
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.util.PolygonHelper

/**
 * [BitmapGateway] of the page in [params]: its unfiltered image, and the polygon [contourDetector]
 * finds in it (the whole page when it finds none or the image is missing).
 */
class BitmapLoader(
    private val params: CropScreenParams,
    private val contourDetector: ContourDetector,
    private val pageGateway: PageGateway,
) : BitmapGateway {
    private var detected: List<PointF>? = null

    override suspend fun load() {
        val image = pageGateway.getImage(params.pageId, false, false) ?: return
        detected = contourDetector.detect(image).polygonF.takeIf { it.isNotEmpty() }
    }

    override suspend fun get(): Action {
        if (detected == null) load()
        return UpdateSelectedPolygonAction(detected ?: PolygonHelper.getFullPolygon())
    }
}
