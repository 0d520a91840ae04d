/*
 * Crops, filters and rotates one page's stored original image into three saved variants, then
 * emits the page once. The sensor angle becomes a right-angle rotation. That rotation is applied
 * to the outputs and to the polygon, so they stay aligned. Any missing file or failed image step
 * throws, so nothing is emitted and the files that come later are not written.
 */
package app.pages

import android.graphics.PointF
import app.zenlavel.Page as Page2
import app.zenlavel.PageFileFilter
import app.sensors.OrientationSensor
import io.gallero.sdk.core.processor.ImageProcessor
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.util.PolygonHelper
import java.io.File
import page.storage.FileVariant
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.flow.FlowCollector

/**
 * Writes UNFILTERED, DOCUMENT and a rotated ORIGINAL for one page, deletes the page's
 * PageFileFilter matches, then emits the page with its polygon rotated.
 */
internal class CropAndSavePageFlow(
    private val settings: OrientationSensor,
    private val pageProcessorHolder: PageProcessorHolder,
    private val page: Page2,
    private val polygon: List<PointF>,
) {
    suspend fun collect(collector: FlowCollector<Page2>) {
        val angle = settings.angle
        // Number of quarter turns for the sensor angle
        val rotationDegrees = (angle.toFloat() / -90).toInt()
        val pageProcessor = pageProcessorHolder.pageProcessor

        val pageFileStorage = pageProcessor.pageFileStorage
        val pageId = page.pageId

        val fileVariant = FileVariant.ORIGINAL
        val imageUri = pageFileStorage.getUri(pageId, fileVariant)
        // The URI path must be non-null, or the !! throws, and the file must exist before any
        // bitmap is loaded.
        if (!File(imageUri.path!!).exists()) {
            throw FileAccessException("Original image does not exists for this page.")
        }

        // Quarter turns go back to degrees and are mapped into a positive angle. Angle 90 gives -1
        // turn, then 90 degrees. Angle -90 gives 1 turn, then -90, then 360 - 90 = 270. Angles
        // smaller than 90 in size truncate to 0 turns. A value of -360 yields 360, which
        // getRotation treats as no rotation.
        val rotationDeg = -90 * rotationDegrees
        val actualRotation = if (rotationDeg < 0) 360 - abs(rotationDeg) % 360 else rotationDeg % 360
        val bitmap = pageFileStorage.loadBitmap(pageId)
            ?: throw BitmapAccessException("Unable to crop and rotate")

        val p = ImageProcessor(bitmap)
        p.crop(polygon)
        p.rotate(getRotation(actualRotation))
        val max = page.pageSize
        // Int.MAX_VALUE on both sides skips the resize. If either side is bounded, the smaller
        // side is passed, so 1200 by Int.MAX_VALUE gives 1200.
        if (max.height != Int.MAX_VALUE || max.width != Int.MAX_VALUE) {
            p.resize(min(max.width, max.height))
        }
        val saveBitmap = p.processedImage()
            ?: throw BitmapAccessException("Unable to save unfiltered document image")
        pageFileStorage.saveBitmap(saveBitmap, pageId, FileVariant.UNFILTERED)
        saveBitmap.recycle()

        val p2 = ImageProcessor(bitmap)
        p2.crop(polygon)
        val activeParametricFilters = page.parametricFilters
        // When parametric filters are present, they replace the legacy filter entirely and are
        // applied in list order.
        if (activeParametricFilters.isEmpty()) {
            val filter = LegacyFilter(page.currentImageFilterType.code)
            p2.applyFilter(filter)
        } else {
            for (f in activeParametricFilters) {
                p2.applyFilter(f)
            }
        }
        if (actualRotation != 0) {
            p2.rotate(getRotation(actualRotation))
        }
        if (max.height != Int.MAX_VALUE || max.width != Int.MAX_VALUE) {
            p2.resize(min(max.width, max.height))
        }
        val saveBitmap1 = p2.processedImage()
            ?: throw BitmapAccessException("Unable to save document image")
        pageFileStorage.saveBitmap(saveBitmap1, pageId, FileVariant.DOCUMENT)
        saveBitmap1.recycle()

        // ORIGINAL is overwritten with the whole uncropped image rotated, so it matches the
        // rotated polygon emitted below.
        val p3 = ImageProcessor(bitmap)
        p3.rotate(getRotation(actualRotation))
        val saveBitmap2 = p3.processedImage()
            ?: throw BitmapAccessException("Unable to rotate")
        pageFileStorage.saveBitmap(saveBitmap2, pageId, FileVariant.ORIGINAL)
        saveBitmap2.recycle()
        // The shared source bitmap is recycled only after all three outputs have been produced
        // from it.
        bitmap.recycle()

        val draftPageStorage = pageFileStorage.directory
        val rootDir = draftPageStorage.rootDir
        val pageDirectory = rootDir.resolve(pageId)
        // A missing page directory or a null listing leaves nothing to delete. Each PageFileFilter
        // match is removed, and the result of delete is ignored.
        val modified = if (!pageDirectory.exists()) mutableListOf() else {
            pageDirectory.listFiles(PageFileFilter())?.toMutableList() ?: mutableListOf()
        }
        for (file in modified) {
            if (file.exists()) {
                file.delete()
            }
        }

        // An empty polygon is passed through unrotated.
        val rotatedPolygon = if (polygon.isNotEmpty()) {
            PolygonHelper.rotatePolygon(polygon, actualRotation.toFloat())
        } else {
            polygon
        }
        collector.emit(page.copy(polygon = rotatedPolygon))
    }

    private fun getRotation(degrees: Int): ImageProcessor.ImageRotation {
        return when (degrees) {
            90 -> ImageProcessor.ImageRotation.ROTATION_90_CLOCKWISE
            180 -> ImageProcessor.ImageRotation.ROTATION_180
            270 -> ImageProcessor.ImageRotation.ROTATION_90_COUNTERCLOCKWISE
            else -> ImageProcessor.ImageRotation.ROTATION_NONE
        }
    }
}
