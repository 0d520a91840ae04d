/*
 * Runs the document storage DAOs against a real Room database in Robolectric, taking every DAO
 * from a Koin graph made of documentStorageModules plus the application context. The tests cover
 * storing, reading, renaming and deleting a document with its ordered pages, keeping text and
 * signature objects per page, numbering new document names after the stored ones, and opening a
 * version 6 file that Room migrates to version 7. Each test closes the DocumentDatabase it used,
 * and tearDown stops Koin so the next instance can start a fresh graph.
 */
package com.quarinix.feature.documentstorage

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.document.editing.DocumentNamer
import app.document2.DocumentDao
import app.ixridex.IxriDexDaoBase
import app.ixridex.TextElement
import app.signature.db.LayoutEntity
import app.signature.db.SettledSignatureDaoContract
import app.signature.db.SettledSignatureEntity
import com.quarinix.domain.document.DocumentSource
import java.text.SimpleDateFormat
import java.util.Locale
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.document2.DocumentStorageEntity
import app.page.PageDao
import app.page.PageEntity
import app.page.PagePolygon
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.feature.documentstorage.api.documentStorageModules
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The graph is started in a field initializer. JUnit makes a new instance for each test, so
     * every test gets its own global Koin. That only works because tearDown stops it, since
     * startKoin fails while another global Koin is running.
     */
    private val koin = startKoin {
        modules(module { single<Context> { context } } + documentStorageModules)
    }.koin

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The polygon's corners are the full unit square. Two calls with the same id give equal
     * entities, which the read-back assertion for p2 relies on.
     */
    private fun page(id: String) = PageEntity(id, PagePolygon(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f), null, PageFormat.A4, 1, "none")

    @Test
    fun documentWithPagesIsStoredReadRenamedAndDeleted() = runBlocking {
        val documentDao = koin.get<DocumentDao>()
        val documentPageDao = koin.get<DocumentPageDao>()
        val pageDao = koin.get<PageDao>()
        val created = Date(1_000)
        // The parent id is "0", which queryChildren("0") then finds. The last argument is the
        // version field that the migration test reads, set here to 1.
        val document = DocumentStorageEntity("doc", "Scan_1", created, DocumentStorageItemType.Document, "0", created, created, 1)
        documentDao.insert(document)
        pageDao.insert(listOf(page("p1"), page("p2")))
        // The links are inserted in reverse, with p2 at position 1 before p1 at position 0. The
        // assertion that follows shows getPages returns them by position, not in insertion order.
        documentPageDao.insertAll(listOf(DocumentPageEntity("p2", "doc", 1), DocumentPageEntity("p1", "doc", 0)))

        assertEquals(document, documentDao.findById("doc"))
        assertEquals(listOf(document), documentDao.queryChildren("0"))
        assertEquals(listOf("p1", "p2"), documentPageDao.getPages("doc").map { it.pageId })
        assertEquals(page("p2"), pageDao.getPageById("p2"))

        // A rename also sets modifiedAt to the given date, as the next assertions show.
        documentDao.updateDocumentName("doc", "Invoice", Date(2_000))
        assertEquals("Invoice", documentDao.getName("doc"))
        assertEquals(Date(2_000), documentDao.findById("doc")!!.modifiedAt)

        // The page ids are read before the document is deleted, so the link rows and the page rows
        // can be removed by id afterwards.
        val pageIds = documentPageDao.getPages("doc").map { it.pageId }
        documentDao.deleteById("doc")
        documentPageDao.deleteByPageIds(pageIds)
        pageDao.deletePages(pageIds)
        assertNull(documentDao.findById("doc"))
        assertEquals(emptyList<DocumentPageEntity>(), documentPageDao.getPages("doc"))
        assertNull(pageDao.getPageById("p1"))
        koin.get<DocumentDatabase>().close()
    }

    @Test
    fun textsAndSignaturesOnAPageAreKeptUntilThePageIsCleared() = runBlocking {
        val texts = koin.get<IxriDexDaoBase>()
        val settled = koin.get<SettledSignatureDaoContract>()
        val layout = LayoutEntity(0.1f, 0.2f, 0.3f, 0.4f, 90f)
        // The text and the signature below sit on page p1 and share one layout, which is checked
        // back field by field.
        texts.upsert(listOf(TextElement("t1", "p1", "Paid", layout, "Black", "Roboto", "B")))
        settled.addAllSettledSignatures(listOf(SettledSignatureEntity("s1", "sig", "p1", layout, "Blue", 2f)))

        // Two page ids are asked for, but only p1 holds a text, so the result has one element.
        assertEquals(listOf("Paid"), texts.loadByPageIds(listOf("p1", "p2")).map { it.text })
        assertEquals(layout, settled.findSettledByPageIds(listOf("p1")).single().layout)
        // isSettled is keyed by the signature id "sig", not by the settled row's id "s1".
        assertTrue(settled.isSettled("sig"))

        // Clearing goes by page id, and afterwards the text list is empty and the signature no
        // longer counts as settled.
        texts.deleteForPage("p1")
        settled.deleteForPage("p1")
        assertEquals(emptyList<TextElement>(), texts.loadByPageIds(listOf("p1")))
        assertFalse(settled.isSettled("sig"))
        koin.get<DocumentDatabase>().close()
    }

    @Test
    fun newNamesAreNumberedAfterTheStoredOnes() = runBlocking {
        val documentDao = koin.get<DocumentDao>()
        // The day is formatted with Locale.ROOT so the digits match the date part the namer builds
        // into "Scan_" names from the current time.
        val day = SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(System.currentTimeMillis())
        // Stored for today: numbers 1 and 3 (2 is a gap), plus the unnumbered "Report".
        listOf("Scan_${day}_1", "Scan_${day}_3", "Report").forEachIndexed { i, name ->
            documentDao.insert(DocumentStorageEntity("d$i", name, Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))
        }
        val namer = DocumentNamer(documentDao)

        // The highest stored number is 3, so the next is 4; the gap at 2 is not filled.
        assertEquals("Scan_${day}_4", namer.createDocumentName(DocumentSource.Scanner))
        // An import uses the "Doc_" prefix, and no such name is stored, so numbering starts at 1.
        assertEquals("Doc_${day}_1", namer.createDocumentName(DocumentSource.Import))
        // The ".pdf" extension is dropped, and "Report" is already taken, so the first numbered
        // name, "Report_2", is returned.
        assertEquals("Report_2", namer.makeUnique("Report.pdf"))
        assertEquals("Invoice", namer.makeUnique("Invoice"))
        koin.get<DocumentDatabase>().close()
    }

    @Test
    fun uniqueNameSkipsANumberedNameAlreadyStored() = runBlocking {
        val documentDao = koin.get<DocumentDao>()
        documentDao.insert(DocumentStorageEntity("d", "Invoice_2", Date(), DocumentStorageItemType.Document, "0", Date(), Date(), 1))

        // Although "Invoice" itself is free, the stored "Invoice_2" makes the result "Invoice_3",
        // one past the stored number.
        assertEquals("Invoice_3", DocumentNamer(documentDao).makeUnique("Invoice"))
        koin.get<DocumentDatabase>().close()
    }

    @Test
    fun aVersionSixFileIsMigratedAndKeepsItsDocuments() = runBlocking {
        // The database the graph opened is closed first, so its file can be deleted and written
        // again by hand.
        koin.get<DocumentDatabase>().close()
        context.deleteDatabase("document_database")
        // The parent directory is created because the databases directory may not exist before
        // Room first opens a file. The table is written without a version column, as a version 6
        // file has it.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("document_database").apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE `document_storage` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `type` INTEGER NOT NULL, `parent_id` TEXT NOT NULL, `opened_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("INSERT INTO document_storage VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf<Any>("old", "Legacy", 5L, 1, "0", 5L, 5L))
            // Setting user_version to 6 makes Room see an older file and run its migration when
            // the next graph opens it.
            db.version = 6
        }
        // A new graph builds a new DocumentDatabase, which is what opens the prepared file and
        // migrates it.
        stopKoin()
        val migrated = startKoin { modules(module { single<Context> { context } } + documentStorageModules) }.koin

        val legacy = migrated.get<DocumentDao>().findById("old")!!
        assertEquals("Legacy", legacy.name)
        // The added version column marks the document as one still in the legacy storage.
        assertEquals(0, legacy.version)
        // The file on disk reports version 7 after the migration.
        assertEquals(7, migrated.get<DocumentDatabase>().openHelper.readableDatabase.version)
        migrated.get<DocumentDatabase>().close()
    }
}
