/*
 * Checks RearrangeViewModel over a document that each test stores first. threePagePdf renders
 * three coloured bitmaps into a PDF, DocumentImportGateway imports it into the edited copy, and
 * EditedDocumentGateway.saveChanges stores it and returns its id. The view model comes from the
 * global Koin graph with that id. Tests dispatch page actions, poll uiState or the stored page
 * order with awaitMain, and collect navigation events from asFlow on the main thread. The
 * EventLogger delegate is set in init and cleared in tearDown, which also closes the database
 * before stopping Koin.
 */
package rearrange

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.domain.document.shipping.DocumentImportGateway
import io.gallero.pdf.PdfRenderer
import io.gallero.pdf.model.PdfConfig
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.withContext
import androidx.lifecycle.SavedStateHandle
import app.analytics.EventLogger
import app.document2.DocumentPageDao
import app.events.Event
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.rearrange.api.RearrangeScreenParams
import com.quarinix.feature.preview.api.PreviewRegistry
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.scanner.api.ScannerRegistry
import com.quarinix.feature.scanner.api.ScannerScreenParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import document.AddGalleryImageAction
import document.entity.EditedDocumentDao
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pages.AddPage
import pages.RefreshPages
import pages.SetPagesAction

/**
 * The rearrange screen as the app's Koin (the real app start) gives it, over a stored three-page
 * document imported from a PDF, with the app's own navigation adapter and saved-signature gateway.
 */
@RunWith(RobolectricTestRunner::class)
class RearrangeViewModelTest {
    private val koin = GlobalContext.get()

    /**
     * JUnit makes a new instance for each test, so every test starts with the DEBUG delegate;
     * tearDown clears it again.
     */
    init {
        EventLogger.delegate = EventLogger.DEBUG
    }

    @After
    fun tearDown() {
        koin.get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    /**
     * The same polling as in the preview tests, bounded at 10 s: it returns on timeout without
     * failing, and the assertion after it reports the failure.
     */
    private fun awaitMain(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Each call rewrites three.pdf in the cache dir.
     */
    private fun threePagePdf(): File = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "three.pdf").apply {
        FileOutputStream(this).use { out ->
            val renderer = PdfRenderer()
            // beginRender opens the output before any page is added and endRender finishes it, all
            // inside use, so the stream is closed only after the PDF is complete.
            renderer.beginRender(out, PdfConfig.defaultConfig())
            // Red, green and blue 60x80 pages, so the three stored pages differ.
            listOf(Color.RED, Color.GREEN, Color.BLUE).forEach { color ->
                renderer.addPageBitmap(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }, 0)
            }
            renderer.endRender()
        }
    }

    /**
     * Page ids of the stored document sorted by position, so index i holds the page at position i;
     * it blocks the calling thread while reading.
     */
    private fun storedOrder(id: String) = runBlocking { koin.get<DocumentPageDao>().getPages(id).sortedBy { it.position }.map { it.pageId } }

    /**
     * Pages moved into a new order are stored in it once saved; adding a page prepares the
     * document for editing and opens the scanner to append after its pages.
     */
    @Test
    fun reorderedPagesAreStoredAndAddingAPageOpensTheScanner() {
        // A stored three-page document, imported from a PDF as the app does.
        val documentId = runBlocking {
            // Importing fills the edited copy; saveChanges then stores it on the IO dispatcher and
            // returns the new document's id, which !! requires to be non-null.
            koin.get<DocumentImportGateway>().preparePdfDocument(Uri.fromFile(threePagePdf()))
            withContext(Dispatchers.IO) { koin.get<EditedDocumentGateway>().saveChanges()!! }
        }
        // The ids in their imported order, for example [p0, p1, p2].
        val stored = storedOrder(documentId)
        // Opens the screen on the stored document, with 0 and null as the remaining params.
        val vm: RearrangeViewModel = koin.get { parametersOf(RearrangeScreenParams(documentId, 0, null), SavedStateHandle()) }
        awaitMain { vm.uiState.value.pages.size == 3 }
        val loaded = vm.uiState.value.pages.map { it.layeredPage }

        // The pages are put in the order third, first, second; RefreshPages follows, and the test
        // then waits for storage to show that order.
        vm.dispatch(SetPagesAction(listOf(loaded[2], loaded[0], loaded[1])))
        vm.dispatch(RefreshPages)
        // The stored ids rearranged the same way: [p0, p1, p2] becomes [p2, p0, p1].
        val moved = listOf(stored[2], stored[0], stored[1])
        // storedOrder reads the database afresh on each poll, so this waits until the new order
        // has been written.
        awaitMain { storedOrder(documentId) == moved }
        assertEquals(moved, storedOrder(documentId))

        val events = mutableListOf<Event>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        // Collection starts before AddPage is dispatched, because Main.immediate runs the launch
        // at once on this thread.
        collector.launch { vm.asFlow().collect { events += it } }
        vm.dispatch(AddPage)
        awaitMain { events.isNotEmpty() }
        collector.cancel()
        // documentPosition 3 is the page count, so the scanner's pages go after the third page,
        // and TargetScreen.Rearrange is the target screen it is given.
        assertEquals(listOf(ScannerRegistry.route(ScannerScreenParams(documentId, documentPosition = 3, targetScreen = ScannerScreenParams.TargetScreen.Rearrange))), events)
        // The scanner appends to the edited copy, which holds the document's pages in their new order.
        assertEquals(3, runBlocking { koin.get<EditedDocumentContentGateway>().getPages().size })
        // Each edited page keeps the id of the stored page it copies, so the copy's order matches
        // the moved order.
        assertEquals(moved, runBlocking { koin.get<EditedDocumentDao>().loadAllPages().map { it.originalPageId } })
    }

    /** A photo picked from the gallery joins the document after its pages, and the preview opens at it. */
    @Test
    fun aGalleryPhotoIsAddedAndOpensThePreviewAtIt() {
        val documentId = runBlocking {
            koin.get<DocumentImportGateway>().preparePdfDocument(Uri.fromFile(threePagePdf()))
            withContext(Dispatchers.IO) { koin.get<EditedDocumentGateway>().saveChanges()!! }
        }
        // A grey 60x80 JPEG written to the cache dir and passed as a file URI, like a photo picked
        // from the gallery.
        val photo = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "photo.jpg").apply {
            outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val vm: RearrangeViewModel = koin.get { parametersOf(RearrangeScreenParams(documentId, 0, null), SavedStateHandle()) }
        awaitMain { vm.uiState.value.pages.size == 3 }

        val events = mutableListOf<Event>()
        val collector = CoroutineScope(Dispatchers.Main.immediate)
        collector.launch { vm.asFlow().collect { events += it } }
        // One picked photo.
        vm.dispatch(AddGalleryImageAction(listOf(Uri.fromFile(photo))))
        awaitMain { events.isNotEmpty() }
        collector.cancel()

        // The preview opens at index 3, which is the photo's 0-based place after the three pages,
        // with the scroll-to key and Rearrange as its target screen.
        assertEquals(listOf(PreviewRegistry.route(PreviewScreenParams(documentId, 3, false, "scroll_to", PreviewScreenParams.TargetScreen.Rearrange))), events)
        // The edited copy now holds the three pages plus the photo.
        assertEquals(4, runBlocking { koin.get<EditedDocumentContentGateway>().getPages().size })
    }
}
