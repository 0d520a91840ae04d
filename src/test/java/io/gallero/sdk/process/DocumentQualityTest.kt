/*
 * Renders a page of text and a blank page to image bytes and checks the ratings
 * NativeDocumentQualityAnalyzer gives. Each call goes through runDisposing, after the no-document
 * symbol threshold is set to 20.
 */
package io.gallero.sdk.process

import android.app.Application
import io.gallero.sdk.process.model.DocumentQuality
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
class DocumentQualityTest {

    /**
     * Each line sits 32 px below the previous one, starting at y=40, so eight lines end near
     * y=264, inside the 400 px height.
     */
    private fun page(lines: List<String>): ByteArray {
        val image = BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, 600, 400)
        g.color = Color.BLACK
        g.font = Font(Font.SERIF, Font.PLAIN, 22)
        lines.forEachIndexed { i, line -> g.drawString(line, 20, 40 + i * 32) }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    @Test
    fun printedPageIsADocumentAndABlankOneIsNot() {
        val analyzer = NativeDocumentQualityAnalyzer()
        // As the app's AnalyzerSettingFunction and QualityAnalyzeFunction run it.
        analyzer.runDisposing { analyzer.setMinEstimatedNumberOfSymbolsForNoDocument(it, 20) }

        // Eight sentences of about 45 characters each give far more symbols than the threshold of
        // 20.
        val text = page(List(8) { "The quick brown fox jumps over the lazy dog $it" })
        val quality = analyzer.runDisposing { analyzer.analyzeJPEG(it, text, 600, 400, 0) }!!
        // DocumentQuality is comparable, so REASONABLE or any higher rating passes; the rating is
        // the failure message.
        assertTrue(quality.toString(), quality >= DocumentQuality.REASONABLE)

        val blank = page(emptyList())
        // A blank page has no symbols and is rated NO_DOCUMENT.
        assertEquals(DocumentQuality.NO_DOCUMENT, analyzer.runDisposing { analyzer.analyzeJPEG(it, blank, 600, 400, 0) })
    }
}
