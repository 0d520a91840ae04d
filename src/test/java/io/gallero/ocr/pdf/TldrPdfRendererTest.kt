/*
 * Checks that TldrPdfRenderer writes a searchable PDF. Pages are added between beginRender and
 * endRender, and each addPageJPEG returns the recognized page. PDFBox then reads the written text
 * back from the output bytes.
 */
package io.gallero.ocr.pdf

import android.app.Application
import io.gallero.pdf.model.PdfConfig
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TldrPdfRendererTest {

    /**
     * Draws the same image as the recognizer test, but without antialiasing, and encodes it as
     * JPEG.
     */
    private fun printed(text: String): ByteArray {
        val image = BufferedImage(700, 120, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, 700, 120)
        g.color = Color.BLACK
        g.font = Font(Font.SANS_SERIF, Font.BOLD, 48)
        g.drawString(text, 30, 80)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    @Test
    fun searchablePdfCarriesTheRecognizedText() {
        val renderer = TldrPdfRenderer()
        val out = ByteArrayOutputStream()
        // beginRender binds the output stream; endRender is called before the stream's bytes are
        // read below.
        renderer.beginRender(out, PdfConfig.defaultConfig())
        val page = renderer.addPageJPEG(printed("INVOICE TOTAL"), 0)!!
        renderer.endRender()

        assertTrue(page.text, page.text.contains("INVOICE"))
        // Loading the bytes with PDFBox shows that they form a readable PDF, and use closes the
        // document afterwards.
        Loader.loadPDF(out.toByteArray()).use { pdf ->
            assertEquals(1, pdf.numberOfPages)
            // Text stripping finds TOTAL only if the page carries text, not just the image.
            assertTrue(PDFTextStripper().getText(pdf).contains("TOTAL"))
        }
    }
}
