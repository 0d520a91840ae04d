/*
 * Prints two words into a JPEG with AWT and checks that TldrRecognizer.recognizeJPEG returns a
 * page whose full text and word list both contain them.
 */
package io.gallero.ocr

import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TldrRecognizerTest {

    /** A JPEG of black words printed on white, the way a camera hands over a page. */
    private fun printed(text: String): ByteArray {
        // A 700x120 image with a 48-point bold font on baseline y=80 keeps the text inside the
        // image.
        val image = BufferedImage(700, 120, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, 700, 120)
        g.color = Color.BLACK
        // Antialiasing gives the glyphs greyscale edges.
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.font = Font(Font.SANS_SERIF, Font.BOLD, 48)
        g.drawString(text, 30, 80)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    @Test
    fun readsPrintedWords() {
        // The second argument is 0; !! fails the test if no page comes back.
        val page = TldrRecognizer().recognizeJPEG(printed("HELLO SCANNER"), 0)!!

        // The recognized text is the failure message, so a mismatch shows what was read.
        assertTrue(page.text, page.text.contains("HELLO"))
        // Words are matched exactly, so SCANNER has to come out as a word of its own.
        assertTrue(page.text, page.words.any { it.text == "SCANNER" })
    }
}
