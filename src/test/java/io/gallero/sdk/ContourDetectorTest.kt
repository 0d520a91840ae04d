/*
 * Draws a white rectangle on a dark 200x200 bitmap and checks ContourDetector's EDGE_BASED
 * detection. It tests both the corners returned and the statuses produced by the aspect-ratio and
 * size requirements. Settings stay on the detector between detect calls, so the second test clears
 * one before setting the next.
 */
package io.gallero.sdk

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContourDetectorTest {

    private fun page(): Bitmap {
        // A white sheet from (40,30) to (160,170) on a dark table.
        val pixels = IntArray(200 * 200) { i ->
            if (i % 200 in 40 until 160 && i / 200 in 30 until 170) Color.WHITE else Color.rgb(40, 40, 40)
        }
        // setPixels copies the array, with a stride of 200, over the whole bitmap.
        return Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, 200, 0, 0, 200, 200) }
    }

    @Test
    fun findsTheCornersOfADrawnPage() {
        val result = ContourDetector(ContourDetector.Type.EDGE_BASED).detect(page())

        assertEquals(DocumentDetectionStatus.OK, result.status)
        // The expected corners run clockwise from the top left in pixels, and zip pairs them in
        // order with the detected polygon.
        val expected = listOf(40f to 30f, 160f to 30f, 160f to 170f, 40f to 170f)
        result.polygonF.zip(expected).forEach { (p, e) ->
            assertEquals(e.first / 200, p.x, 0.02f)
            assertEquals(e.second / 200, p.y, 0.02f)
        }
    }

    @Test
    fun reportsStatusesFromTheAcceptedScores() {
        val detector = ContourDetector(ContourDetector.Type.EDGE_BASED)
        val black = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        // An all-black image is reported as ERROR_TOO_DARK.
        assertEquals(DocumentDetectionStatus.ERROR_TOO_DARK, detector.detect(black).status)

        // The sheet is 120 wide and 140 high; it fails the required ratio built from 1.0 and 3.0,
        // so the page is found but flagged.
        detector.setRequiredAspectRatios(listOf(AspectRatio(1.0, 3.0)))
        assertEquals(DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO, detector.detect(page()).status)

        // Clearing the ratios first keeps the aspect check from hiding the size result.
        detector.setRequiredAspectRatios(emptyList())
        // This sheet does not reach a size score of 100.0, so it is reported as too small.
        detector.setAcceptedSizeScore(100.0)
        assertEquals(DocumentDetectionStatus.OK_BUT_TOO_SMALL, detector.detect(page()).status)
    }
}
