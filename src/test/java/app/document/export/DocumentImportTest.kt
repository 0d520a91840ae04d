/*
 * Wires page storage, the document factory, the edited-document content gateway and the PDF
 * importer by hand on top of the document storage Koin modules, with proxies for the signature and
 * text gateways. Each test writes a small PDF, imports it into the edited document held by
 * content, edits it, and saves it through EditedDocumentGatewayImpl, then checks the stored rows
 * and files. The importer, the saving gateway and the tests all act on that one content instance.
 * Property initializers and the init block run top to bottom, so Koin must start before any
 * koin.get() below, and tearDown stops it again.
 */
package app.document.export

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import alrevia.ImageFormat
import app.di.storage.DocumentFactory
import app.document.editing.DocumentNamer
import app.document.editing.EditedDocumentContentGatewayImpl
import app.document.editing.EditedDocumentGatewayImpl
import app.document.repository.DocumentService
import app.document.repository.EditedPageService
import app.document.repository.PageEditor
import app.analytics.EventLogger
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.flow6.Constants
import app.page.PageDao
import com.quarinix.domain.document.DocumentSource
import com.quarinix.domain.document.page.PageFilter
import io.gallero.sap.SapManager
import sdk.EffectFactory
import app.storage.DocumentFiles
import data.document.DocumentContentGatewayFactoryImpl
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.feature.documentstorage.api.documentStorageModules
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import image.export.FileIOProcessorImpl
import io.gallero.pdf.PdfRenderer
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import page.storage.PageCreator
import page.storage.PageFileLayout
import page.storage.PageImageProvider
import page.storage.PageStorageSettings

/** A picked PDF imported page by page into the edited document, its pages edited, then saved as a new document. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentImportTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit makes a new instance for each test, so this starts Koin once per test; tearDown stops
     * it, since Koin refuses a second start while one is running.
     */
    private val koin = startKoin { modules(module { single<Context> { app } } + documentStorageModules) }.koin
    private val settings = PageStorageSettings(ImageFormat.JPEG, 300, false)
    private val files = DocumentFiles(app, 1)
    private val layout = PageFileLayout(settings, files)
    /**
     * The provider and the factory share the same files and layout, so pages written during import
     * are the ones the factory later loads.
     */
    private val provider = PageImageProvider(PageCreator(layout, settings, FileIOProcessorImpl(app)), layout, FileIOProcessorImpl(app))
    private val factory = DocumentFactory(files, provider, FileIOProcessorImpl(app))

    // Imported pages carry no signatures and no texts: none to copy, remove or save.
    private inline fun <reified G> noObjects(): G = Proxy.newProxyInstance(G::class.java.classLoader, arrayOf(G::class.java)) { _, m, _ ->
        if (m.name == "getForPages") emptyList<Any>() else Unit
    } as G

    /**
     * Every koin.get() here is resolved by type from documentStorageModules; the contour detector
     * is built directly as the edge-based type.
     */
    private val content = EditedDocumentContentGatewayImpl(
        factory, koin.get(), PreferenceDataStoreFactory.create { File(app.filesDir, "edited.preferences_pb") },
        DocumentNamer(koin.get()),
        DocumentService(factory, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), noObjects<SettledSignatureGateway>(), noObjects<IxriDexGateway>()),
        EditedPageService(koin.get(), koin.get(), noObjects<SettledSignatureGateway>(), noObjects<IxriDexGateway>()),
        PageEditor(koin.get(), noObjects<SettledSignatureGateway>(), noObjects<IxriDexGateway>()),
        ContourDetector(ContourDetector.Type.EDGE_BASED),
    )
    /**
     * The importer gets the same content instance, so imported pages land in the edited document
     * the tests inspect.
     */
    private val importer = DocumentImportGatewayImpl(
        app, PdfiumPdfImagesExtractor(FileIOProcessorImpl(app), app), app.contentResolver, content, koin.get(), object : Constants {},
    )

    init {
        // Set after the importer is built and before edited; tearDown sets it back to null so no
        // later test keeps it.
        EventLogger.delegate = EventLogger.DEBUG
    }

    /**
     * saveChanges on this gateway turns what content holds into a stored document.
     */
    private val edited = EditedDocumentGatewayImpl(content, DocumentContentGatewayFactoryImpl(koin.get(), koin.get()))

    @After
    fun tearDown() {
        EventLogger.delegate = null
        stopKoin()
    }

    /**
     * Each call rewrites the same cache file, so importing it twice in a row reads the same two
     * pages.
     */
    private fun twoPagePdf(): File = File(app.cacheDir, "picked.pdf").apply {
        FileOutputStream(this).use { out ->
            val renderer = PdfRenderer()
            renderer.beginRender(out, PdfConfig.defaultConfig())
            // Two pages, red then blue, 60 x 80 px each, so one import adds exactly two pages.
            listOf(Color.RED, Color.BLUE).forEach { color ->
                renderer.addPageBitmap(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }, 0)
            }
            // Called inside use, before the output stream is closed.
            renderer.endRender()
        }
    }

    @Test
    fun importedPdfBecomesDocumentWithItsPages() = runBlocking {
        val result = importer.preparePdfDocument(Uri.fromFile(twoPagePdf()))

        // The success payload is the number of imported pages, 2 for this file.
        assertEquals(2, (result as GeneralStorageResult.Success).payload)
        assertEquals(2, content.getPages().size)
        // The preview observes the same pages, in order.
        assertEquals(content.getPages(), content.observePages().first().map { it.id })
        // Given with its extension; the saved name checked below is "picked", without ".pdf".
        content.setImportedName("picked.pdf")

        // Saving runs off the main thread, as the preview screen's save does.
        val saved = withContext(Dispatchers.IO) { edited.saveChanges()!! }

        // The saved document holds the two pages in PDF order, under the file's name.
        assertEquals(2, koin.get<DocumentPageDao>().getPages(saved).size)
        assertEquals("picked", koin.get<DocumentDao>().getName(saved))
        // Loading from disk shows the page files were written, not only the rows.
        assertEquals(2, factory.loadDocument(saved)!!.pageCount)
        // The edited document is cleared for the next scan.
        assertTrue(content.getPages().isEmpty())
    }

    @Test
    fun savedDocumentOpenedForEditingIsReplacedByItsEditedCopy() = runBlocking {
        importer.preparePdfDocument(Uri.fromFile(twoPagePdf()))
        content.setImportedName("picked.pdf")
        // This first save gives the document that is then opened for editing.
        val original = withContext(Dispatchers.IO) { edited.saveChanges()!! }

        val copy = withContext(Dispatchers.IO) {
            // Loads the saved document into content as an editable copy.
            edited.prepareDocument(original)
            // The edited copy holds the original's name and two pages of its own.
            assertEquals("picked", content.getName())
            assertEquals(2, content.getPages().size)
            // No page id of the copy is one of the original's, so editing the copy leaves the
            // original's pages apart.
            assertTrue(content.getPages().none { it in koin.get<DocumentPageDao>().getPages(original).map { p -> p.pageId } })
            edited.saveChanges()!!
        }

        assertTrue(copy != original)
        // After the copy is saved, the original's row is gone: the copy replaces it under a new
        // id.
        assertEquals(null, koin.get<DocumentDao>().findById(original))
        assertEquals("picked", koin.get<DocumentDao>().getName(copy))
        assertEquals(2, koin.get<DocumentPageDao>().getPages(copy).size)
    }

    @Test
    fun pageAddedAfterDeletingPagesGoesAfterTheLastOne() = runBlocking {
        // Two imports of the two-page file leave four pages in content.
        repeat(2) { importer.preparePdfDocument(Uri.fromFile(twoPagePdf())) }
        val pages = content.getPages()
        // Deleted pages leave gaps: the one left keeps a position past the page count.
        pages.take(3).forEach { content.deletePage(it) }
        // A blank 60 x 80 page added to the one page left.
        val added = content.addPage(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888))

        // The survivor keeps position 3 while only one page remains; a position taken from the
        // count, 1, would put the new page first, which this order rules out.
        assertEquals(listOf(pages.last(), added), content.getPages())
        val saved = withContext(Dispatchers.IO) { edited.saveChanges()!! }
        // The saved document keeps the same ids and order as the edited one.
        assertEquals(listOf(pages.last(), added), koin.get<DocumentPageDao>().getPages(saved).map { it.pageId })
    }

    @Test
    fun importedPageTakesFilterAndCrop() = runBlocking {
        // The SDK without a licence: the page's images stay as they are, its settings are stored.
        EffectFactory.install(SapManager(app, null, null))
        importer.preparePdfDocument(Uri.fromFile(twoPagePdf()))
        val pageId = content.getPages().first()
        // Corners inset by a tenth on each side, clockwise from top left.
        val corners = listOf(PointF(0.1f, 0.1f), PointF(0.9f, 0.1f), PointF(0.9f, 0.9f), PointF(0.1f, 0.9f))

        assertEquals(PageFilter.Grayscale, content.applyFilter(pageId, PageFilter.Grayscale)!!.filter)
        // Cropping after the filter must keep the filter, as checked two lines on.
        val cropped = content.crop(pageId, corners)!!

        assertEquals(corners, cropped.cropPolygon)
        assertEquals(PageFilter.Grayscale, cropped.filter)
        // The filter is stored in the row as its upper-case name.
        assertEquals("GRAYSCALE", koin.get<PageDao>().getPageById(pageId)!!.filterType)
        // The third corner, (0.9, 0.9), is stored as the bottom-right one.
        assertEquals(0.9f, koin.get<PageDao>().getPageById(pageId)!!.cropPolygon.bottomRightY)
    }

    @Test
    fun unreadableFileImportsNothing() = runBlocking {
        // A text file named like a PDF, so only its content can make the import fail.
        val notPdf = File(app.cacheDir, "notes.pdf").apply { writeText("no pdf") }

        val result = importer.preparePdfDocument(Uri.fromFile(notPdf))

        assertTrue(result is GeneralStorageResult.Error)
        // A failed import adds no page to the edited document.
        assertTrue(content.getPages().isEmpty())
    }

    @Test
    fun scanStartedAfterSavingGetsTheNextDefaultName() = runBlocking {
        // The current day as yyyyMMdd, the form the default name embeds.
        val day = SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(System.currentTimeMillis())
        content.initName(DocumentSource.Scanner)
        content.addPage(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888))
        val saved = withContext(Dispatchers.IO) { edited.saveChanges()!! }
        // The first scan saved on that day ends in _1.
        assertEquals("Scan_${day}_1", koin.get<DocumentDao>().getName(saved))

        // The next scan starts without a reset: saving alone clears the edited document.
        content.initName(DocumentSource.Scanner)

        // With the first saved under _1, the next default name of the day ends in _2.
        assertEquals("Scan_${day}_2", content.getName())
    }
}
