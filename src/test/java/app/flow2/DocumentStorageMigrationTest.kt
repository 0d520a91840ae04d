/*
 * Seeds the Koin-provided databases with a legacy document, its page row and a JPEG in the SDK's
 * page folder. It then resolves DocumentMigrationGateway and waits for the background migration to
 * finish. The wait ends once getVintageStoredDocuments is empty and migrationProgress reports
 * null, or after 20 seconds. The checks show the document recreated under the same parent with
 * version 1 and a new page. They also show that the old document, its page rows and its page
 * folder are removed.
 */
package app.flow2

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.document2.DocumentStorageEntity
import app.page.PageDao
import app.page.PageEntity
import app.pagefilter.PageMapper.toPolygon
import app.zenlavel.PageStorage
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.documentstorage.api.DocumentMigrationGateway
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import io.gallero.sdk.util.PolygonHelper
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import io.gallero.sdk.SdkComponentHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The migration of documents kept in the legacy page storage, in the app's own Koin graph. */
@RunWith(RobolectricTestRunner::class)
class DocumentStorageMigrationTest {
    @Before
    fun setUp() {
        // Debug logging is set for this run only; tearDown puts the delegate back to null so that
        // later tests start without one.
        EventLogger.delegate = EventLogger.DEBUG
    }

    @After
    fun tearDown() {
        // The database is closed before stopKoin, since GlobalContext can no longer hand it out
        // once Koin has stopped.
        GlobalContext.get().get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    @Test
    fun legacyDocumentMovesToTheNewStorageOnceTheGatewayStarts() = runBlocking {
        val koin = GlobalContext.get()
        val documentDao = koin.get<DocumentDao>()
        val documentPageDao = koin.get<DocumentPageDao>()
        val pageDao = koin.get<PageDao>()
        val now = Date()
        // A document in the root folder, then its page row and the link tying that page to the
        // legacy document, as the legacy tables keep them.
        documentDao.insert(DocumentStorageEntity("legacy", "Receipt", now, DocumentStorageItemType.Document, "root", now, now, 0))
        pageDao.insertPage(PageEntity("old-page", PolygonHelper.getFullPolygon().toPolygon(), null, PageFormat.Original, 0, "NONE"))
        documentPageDao.insertAll(listOf(DocumentPageEntity("old-page", "legacy", 0)))
        // The legacy page's files are where the SDK keeps its pages.
        SdkComponentHolder(ApplicationProvider.getApplicationContext())
        // The cast exposes pageDirectory and originalImage, which give the page's folder and its
        // original image file from the page id.
        val sdkPages = SdkComponentHolder.component.pageStorageProvider.get() as PageStorage
        // The folder is created before the JPEG is written into it; the last assertion checks that
        // the migration deleted it.
        val pageDir = sdkPages.pageDirectory("old-page").apply { mkdirs() }
        val original = sdkPages.originalImage("old-page")
        // A white 60 by 80 JPEG gives the migration a real original image file for the legacy
        // page.
        Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            .compress(Bitmap.CompressFormat.JPEG, 90, original.outputStream())

        // Creating the gateway starts the migration in the background.
        val gateway = koin.get<DocumentMigrationGateway>()
        val end = System.currentTimeMillis() + 20_000
        // Both conditions must clear, because the legacy rows can already be gone while progress
        // is still non-null; the deadline keeps the loop bounded so that the assertions below
        // report any failure.
        while ((documentDao.getVintageStoredDocuments().isNotEmpty() || gateway.migrationProgress().first() != null) &&
            System.currentTimeMillis() < end
        ) {
            // Idling the main looper runs anything the migration posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertNull(documentDao.findById("legacy"))
        // single fails unless exactly one child sits under root, so the migrated document takes
        // the legacy one's place rather than adding a second one beside it.
        val migrated = documentDao.queryChildren("root").single()
        assertEquals("Receipt", migrated.name)
        assertEquals(1, migrated.version)
        val newPage = documentPageDao.getPages(migrated.documentId).single()
        assertNotNull(pageDao.getPageById(newPage.pageId))
        // The legacy page's rows and files are gone.
        assertTrue(documentPageDao.getPages("legacy").isEmpty())
        assertNull(pageDao.getPageById("old-page"))
        assertFalse(pageDir.exists())
    }
}
