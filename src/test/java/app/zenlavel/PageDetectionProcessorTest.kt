package app.zenlavel

import android.graphics.BitmapFactory
import android.graphics.Bitmap
import android.graphics.Color
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The legacy page processing of the app's graph (documentProcessingModule) over a drawn page. */
@RunWith(RobolectricTestRunner::class)
class PageDetectionProcessorTest {
    @After
    fun tearDown() {
        GlobalContext.get().get<DocumentDatabase>().close()
        stopKoin()
    }

    /** The page's corners are found, and the page is cut out and stored under its id. */
    @Test
    fun findsTheCornersOfADrawnPageAndStoresItCutOut() {
        // A white sheet from (40,30) to (160,170) on a dark table.
        val pixels = IntArray(200 * 200) { i ->
            if (i % 200 in 40 until 160 && i / 200 in 30 until 170) Color.WHITE else Color.rgb(40, 40, 40)
        }
        val image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, 200, 0, 0, 200, 200) }
        val koin = GlobalContext.get()
        val storage = koin.get<PageStorage>()

        val page = koin.get<PageDetectionProcessor>().processBitmap(image, DetectionRequest(), storage)

        assertEquals(DocumentDetectionStatus.OK, page.detectionStatus)
        val expected = listOf(40f to 30f, 160f to 30f, 160f to 170f, 40f to 170f)
        assertEquals(4, page.polygon.size)
        page.polygon.zip(expected).forEach { (p, e) ->
            assertEquals(e.first / 200, p.x, 0.02f)
            assertEquals(e.second / 200, p.y, 0.02f)
        }
        val cut = BitmapFactory.decodeFile(storage.documentImage(page.pageId).path)
        assertEquals(120f, cut.width.toFloat(), 5f)
        assertEquals(140f, cut.height.toFloat(), 5f)
    }
}
