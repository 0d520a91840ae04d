/*
 * Turns one captured image into a detected draft page and emits it as the flow's only element.
 * invoke packs the capture orientation, size limit, scale, required aspect ratios and crop
 * rectangle into a DetectionRequest. It passes that request with the raw bytes to the draft page
 * storage and emits the result. The class is itself a suspend collector function, so it serves
 * directly as a flow body.
 */
package app.pages

import android.graphics.RectF
import app.camera4.CaptureInfo
import app.zenlavel.DetectionRequest
import app.zenlavel.Page
import app.zenlavel.PageSize
import io.gallero.sdk.AspectRatio
import page.storage.DocumentImageSizeLimit as ImageSizeLimit
import kotlinx.coroutines.flow.FlowCollector
import model.PageImageSource

internal class BarcodeSnapper(
    private val settings: CaptureInfo,
    private val config: ImageSizeLimit,
    private val scale: Float,
    private val formats: List<AspectRatio>,
    private val cropRect: RectF,
    private val draftStorage: DraftStorage,
    private val imageBytes: ByteArray,
) : suspend (FlowCollector<Page>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Page>) {
        val request = DetectionRequest(
            createPreviews = true,
            pageSize = PageSize(config.width, config.height),
            scale = scale,
            rotation = settings.imageOrientation,
            requiredAspectRatios = formats,
            rectOfInterest = cropRect,
            pageImageSource = imageSource(),
        )
        // A detection that runs out of memory is tried once more with the same request.
        val page = try {
            draftStorage.draftPageFileStorage.detectPage(imageBytes, request)
        } catch (e: OutOfMemoryError) {
            // A second OutOfMemoryError is not caught, so invoke ends without emitting anything.
            draftStorage.draftPageFileStorage.detectPage(imageBytes, request)
        }
        collector.emit(page)
    }

    private fun imageSource(): PageImageSource = when (settings.isCapturedAutomatically) {
        true -> PageImageSource.AUTO_SNAP
        false -> PageImageSource.MANUAL_SNAP
    }
}
