/*
 * Draws a line of digits into an NV21 frame and checks that NativeGenericTextRecognizer reads it
 * on the first scan. Validation success is reported only on the second scan of the same frame.
 */
package io.gallero.generictext

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeGenericTextRecognizerTest {

    /**
     * Renders the text black on white with AWT, then copies each pixel's blue channel into the
     * luma plane; in a grey-only image blue equals brightness.
     */
    private fun frame(text: String, w: Int, h: Int): ByteArray {
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, w, h)
        g.color = Color.BLACK
        g.font = Font(Font.SANS_SERIF, Font.BOLD, 40)
        g.drawString(text, 20, 70)
        g.dispose()
        // Chroma bytes of 128 are neutral; for 400x100 the buffer has 60000 bytes.
        val nv21 = ByteArray(w * h * 3 / 2) { 128.toByte() }
        for (y in 0 until h) for (x in 0 until w) nv21[y * w + x] = (image.getRGB(x, y) and 0xff).toByte()
        return nv21
    }

    @Test
    fun textLineIsConfirmedAfterEqualFrames() {
        val recognizer = NativeGenericTextRecognizer()
        // Allowed characters are the digits and a space, and the pattern is two groups of four.
        recognizer.setConfiguration(
            NativeGenericTextRecognizerConfig(2, 3, 0, false, "0123456789 ", "#### ####")
        )
        val nv21 = frame("4711 0815", 400, 100)

        // The same buffer is scanned twice, and the second answer differs, so the recognizer keeps
        // state between calls.
        val first = recognizer.scanNv21(nv21, 400, 100)
        assertEquals("4711 0815", first.rawString)
        assertFalse(first.validationSuccessful)
        assertTrue(recognizer.scanNv21(nv21, 400, 100).validationSuccessful)
    }
}
