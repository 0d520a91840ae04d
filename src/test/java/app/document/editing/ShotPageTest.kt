/*
 * Shoots a blank 80 x 120 JPEG through the edited-document gateway with a 90 degree camera
 * orientation and reads the stored page's clockwise turns back; no Koin is started here, so the
 * graph, its database and the main looper are those already running, and tearDown settles them.
 */
package app.document.editing

import android.graphics.Bitmap
import android.os.Looper
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The scanner's shot in the app's own Koin graph: the camera's orientation becomes the page's turn. */
@RunWith(RobolectricTestRunner::class)
class ShotPageTest {
    @After
    fun tearDown() {
        // Runs main-looper work still queued by the shot before the database it may touch is
        // closed.
        shadowOf(Looper.getMainLooper()).idle()
        GlobalContext.get().get<DocumentDatabase>().close()
        // Stops the global graph so the next test does not reuse it.
        stopKoin()
    }

    @Test
    fun aShotTakenAt90DegreesIsStoredTurnedAQuarter() {
        val koin = GlobalContext.get()
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        // As the scanner's capture calls it (with the edge detection on).
        val pageId = runBlocking { koin.get<EditedDocumentContentGateway>().shootPage(image = jpeg, orientationDegree = 90) }
        // 90 degrees divided by 90 gives 1 quarter turn clockwise.
        assertEquals(1, runBlocking { koin.get<PageGateway>().getPage(pageId)!!.rotationTimesClockwise })
    }
}
