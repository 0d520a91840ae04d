/*
 * Writes a two-page PDF from solid-colour bitmaps with PdfRenderer, then reads its pages back as
 * image files with PdfiumPdfImagesExtractor. Page order, page size and colour are all checked
 * after the round trip under the default config.
 */
package io.gallero.pdf

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import image.export.FileIOProcessorImpl
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdfWriteAndExtractTest {

    @Test
    fun twoPagePdfIsWrittenAndItsPagesExtractedBack() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The file lives in the cache directory of the Robolectric application.
        val pdf = File(app.cacheDir, "two-pages.pdf")
        // Red is portrait 60x80 and blue is landscape 80x60, so swapped dimensions or swapped
        // pages would fail the assertions.
        val red = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val blue = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }

        val renderer = PdfRenderer()
        FileOutputStream(pdf).use { out ->
            renderer.beginRender(out, PdfConfig.defaultConfig())
            renderer.addPageBitmap(red, 0)
            renderer.addPageBitmap(blue, 0)
            // endRender runs inside use, before the stream is closed.
            renderer.endRender()
        }
        // A PDF file starts with the %PDF- header, checked here on the first five bytes.
        assertTrue(pdf.readBytes().copyOfRange(0, 5).contentEquals("%PDF-".toByteArray()))

        val extractor = PdfiumPdfImagesExtractor(FileIOProcessorImpl(app), app)
        // PNG is lossless, so the colours read back are not disturbed by compression.
        val uris = extractor.imageUrlsFromPdf(pdf, File(app.cacheDir, "pages"), "temp_import_", Bitmap.CompressFormat.PNG, 0, 1f)

        assertEquals(2, uris.size)
        val first = BitmapFactory.decodeFile(uris[0].path)
        val second = BitmapFactory.decodeFile(uris[1].path)
        // Default config: 72 dpi, page as large as the image.
        assertEquals(60, first.width)
        assertEquals(80, first.height)
        assertEquals(80, second.width)
        // The pixels sampled are the image centres: (30,40) of 60x80 and (40,30) of 80x60.
        val c1 = first.getPixel(30, 40)
        val c2 = second.getPixel(40, 30)
        // Thresholds of 200 and 60 leave room for inexact colour after rendering.
        assertTrue(Color.red(c1) > 200 && Color.blue(c1) < 60)
        assertTrue(Color.blue(c2) > 200 && Color.red(c2) < 60)
    }
}
