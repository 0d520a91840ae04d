/*
 * Runs filters, crop and rotate through ImageProcessor and reads pixels from processedImage. Each
 * processor wraps one bitmap, and the operations are applied in call order before processedImage
 * returns the result.
 */
package io.gallero.sdk

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import io.gallero.sdk.core.processor.ImageProcessor
import io.gallero.sdk.imagefilters.GalleroBinarizationFilter
import io.gallero.sdk.imagefilters.GrayscaleFilter
import io.gallero.sdk.imagefilters.ParametricFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageFilterTest {

    @Test
    fun filtersChangeThePixels() {
        // A strongly red colour, so equal channels afterwards can only come from the filter.
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 40, 40)) }

        val gray = ImageProcessor(bitmap).apply { applyFilter(GrayscaleFilter()) }.processedImage()!!.getPixel(5, 5)
        assertEquals(Color.red(gray), Color.green(gray))
        assertEquals(Color.green(gray), Color.blue(gray))

        // The left half is grey 90 and the right half grey 170, giving binarization two clearly
        // separate levels to split.
        val half = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.rgb(90, 90, 90))
            for (y in 0 until 10) for (x in 5 until 10) setPixel(x, y, Color.rgb(170, 170, 170))
        }
        // A filter stored as JSON comes back through ParametricFilter(map), as the page editor does.
        val filter = ParametricFilter(mapOf<String, Any>("_type" to "GalleroBinarizationFilter"))
        // A map holding only _type builds a filter equal to a default GalleroBinarizationFilter.
        assertEquals(GalleroBinarizationFilter(), filter)
        val bw = ImageProcessor(half).apply { applyFilter(filter) }.processedImage()!!
        // The darker half turns black and the lighter half white.
        assertEquals(Color.BLACK, bw.getPixel(2, 5))
        assertEquals(Color.WHITE, bw.getPixel(7, 5))
    }

    @Test
    fun cropAndRotateCutThePageOut() {
        // A 100x50 black image whose right half is white.
        val bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        for (y in 0 until 50) for (x in 50 until 100) bitmap.setPixel(x, y, Color.WHITE)

        val processor = ImageProcessor(bitmap)
        // The corners are normalised and run clockwise from the top left, covering x from 0.5 to
        // 1: the white 50x50 half.
        processor.crop(listOf(PointF(0.5f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0.5f, 1f)))
        // Rotating a square crop keeps it 50x50, so the size checks show the crop and the centre
        // pixel shows that the white half was kept.
        processor.rotate(ImageProcessor.ImageRotation.ROTATION_90_CLOCKWISE)
        val out = processor.processedImage()!!

        assertEquals(50, out.width)
        assertEquals(50, out.height)
        assertEquals(Color.WHITE, out.getPixel(25, 25))
    }
}
