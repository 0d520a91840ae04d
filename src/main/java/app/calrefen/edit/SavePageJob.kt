package app.calrefen.edit

import editing.CroppingViewModel as PolygonEditor
import io.gallero.sdk.core.processor.ImageProcessor
import io.gallero.sdk.util.isDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Done: cuts the page's image along the edited polygon, turns it by the screen's rotation, stores
 * it as the page's document image and hands the page with its new polygon to SaveCollector.
 */
class SavePageJob(val viewModel: PolygonEditor) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.processing.value = true
        val polygon = viewModel.polygon.value
        val page = withContext(viewModel.io) {
            val processor = ImageProcessor(viewModel.currentImage)
            if (!polygon.isDefault()) processor.crop(polygon)
            val degrees = Math.floorMod(viewModel.rotation.value.toInt(), 360)
            ImageProcessor.ImageRotation.values().firstOrNull { it.degrees == degrees && degrees != 0 }?.let { processor.rotate(it) }
            val document = processor.processedImage()!!
            val pageId = viewModel.params.pageId
            viewModel.pageProcessor.saveImage(viewModel.pageStorage.documentImage(pageId), document)
            viewModel.pageProcessor.saveImage(viewModel.pageStorage.unfilteredDocumentImage(pageId), document)
            viewModel.params.copy(polygon = polygon)
        }
        viewModel.processing.value = false
        SaveCollector(viewModel).invoke(page)
    }
}
