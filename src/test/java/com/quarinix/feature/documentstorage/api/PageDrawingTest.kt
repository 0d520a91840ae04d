package com.quarinix.feature.documentstorage.api

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.domain.document.page.PageFormat
import androidx.test.core.app.ApplicationProvider
import app.flow5.FontProvider
import editor.model.Font
import editor.model.IxriDex
import editor.model.LayoutPosition
import editor.model.LayoutSize
import editor.model.PageObjectLayout
import editor.model.SignatureColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** What export draws onto a page before it is written: signatures, and the page format. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PageDrawingTest {

    private fun page(w: Int, h: Int, color: Int) =
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun signatureIsDrawnCenteredOnItsLayoutPosition() {
        val path = SignaturePath(200f, 100f, listOf(SignaturePath.SignaturePoint(100f, 50f, 40f)))
        val page = page(1000, 800, Color.WHITE)
        // 0.2 of a 1000 px page over a 200 px signature: drawn at scale 1, centred at 250, 400.
        Canvas(page).drawSignature(
            path.toBitmap(SignatureColor.Blue),
            PageObjectLayout(LayoutPosition(0.25f, 0.5f), LayoutSize(0.2f, 0.1f), 0f),
        )

        val ink = page.getPixel(250, 400)
        assertTrue(Color.blue(ink) > 150 && Color.red(ink) < 100)
        assertEquals(Color.WHITE, page.getPixel(750, 400))
    }

    /** A text turned a quarter in the editor is drawn turned about its centre. */
    @Test
    fun aTurnedTextIsDrawnTurnedAboutItsCentre() {
        val page = page(1000, 1000, Color.WHITE)
        val layout = PageObjectLayout(LayoutPosition(0.5f, 0.5f), LayoutSize(0.6f, 0.1f), 90f)
        val text = IxriDex("t", "p", "WWWWWWWW", layout, SignatureColor.Black, Font.Arial, emptySet())

        Canvas(page).drawText(text, ApplicationProvider.getApplicationContext(), FontProvider(emptyMap<Any, Any>()))

        // The line of text across the centre runs from top to bottom, not from left to right.
        val pixels = IntArray(1000 * 1000).also { page.getPixels(it, 0, 1000, 0, 0, 1000, 1000) }
        val ink = pixels.indices.filter { Color.red(pixels[it]) < 128 }
        val xs = ink.map { it % 1000 }
        val ys = ink.map { it / 1000 }
        assertTrue(ys.max() - ys.min() > 2 * (xs.max() - xs.min()))
    }

    @Test
    fun pageIsFittedOntoWhitePaperOfItsFormat() {
        val scan = page(100, 200, Color.RED)

        val a4 = scan.scaleToFitPageFormat(PageFormat.A4, null, 100f)

        // 8.3 x 11.7 in at 100 dpi; the 1:2 scan fills 97% of the height, centred, as the viewer
        // places the page's texts and signatures.
        assertEquals(830, a4.width)
        assertEquals(1170, a4.height)
        assertEquals(Color.RED, a4.getPixel(415, 585))
        assertEquals(Color.WHITE, a4.getPixel(20, 585))
        assertEquals(Color.WHITE, a4.getPixel(415, 8))
        assertSame(scan, scan.scaleToFitPageFormat(PageFormat.Original, null, 100f))
    }
}
