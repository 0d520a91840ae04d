/*
 * Runs ImportFromViewModel against a Koin graph started per test instance. The graph holds the
 * import screen, document storage and document processing modules, plus a FlowService, an empty
 * Constants, a file-backed DataStore and the SDK's PDFium images extractor. Each test collects the
 * view model's flows on its viewModelScope and dispatches an import. It then polls until a route
 * comes out, idling the main looper between checks. The edited document's pages and name are read
 * through gateways from the same graph. Koin and the debug event logger are reset after every
 * test.
 */
package app.importfrom

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.events.PushRoute
import app.flow6.Constants
import app.imageprocessing.documentProcessingModule
import app.importing.ImportFromUrisAction
import app.importing.UriRoute
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.feature.documentstorage.api.documentStorageModules
import com.quarinix.feature.importfrom.api.ImportFromScreenParams
import com.quarinix.feature.importfrom.api.ImportFromType
import com.quarinix.feature.importfrom.api.importFromScreenModule
import com.quarinix.feature.preview.api.PreviewScreenParams
import flows.FlowService
import importfrom.ImportFromEvent
import io.gallero.pdf.PdfRenderer
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import io.gallero.pdf.model.PdfConfig
import java.awt.image.BufferedImage
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBitmapFactory

/** Import from files: the screen opens the document picker, the picked PDF becomes the edited document's pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportFromViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * startKoin runs as a property initializer, so every test instance starts a new global graph;
     * Koin refuses a second start, which is why tearDown must stop it each time.
     */
    private val koin = startKoin {
        androidContext(app)
        modules(importFromScreenModule, module {
            single { FlowService(getKoin()) }
            single<Constants> { object : Constants {} }
            // Preferences for this graph go to their own file in the app's files folder.
            single<DataStore<Preferences>> { PreferenceDataStoreFactory.create { File(app.filesDir, "import.preferences_pb") } }
        })
        // Storage and processing modules are added on top of the screen module and the test
        // singles above.
        modules(documentStorageModules + documentProcessingModule)
        // The SDK's PDFium extractor: the platform's PdfRenderer does not run under Robolectric.
        modules(module { single<PdfImagesExtractor> { PdfiumPdfImagesExtractor(get(), app) } })
    }.koin

    init {
        EventLogger.delegate = EventLogger.DEBUG
    }

    @After
    fun tearDown() {
        stopKoin()
        EventLogger.delegate = null
    }

    /**
     * Polls for up to 10 seconds, idling the main looper so that work dispatched there, such as
     * viewModelScope's Main dispatcher, can proceed; the final assertTrue turns a timeout into a
     * failure.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    /**
     * Renders a red page and a blue page, each 60 by 80, into picked.pdf in the cache folder with
     * the SDK's PdfRenderer; endRender runs before use closes the stream.
     */
    private fun twoPagePdf(): File = File(app.cacheDir, "picked.pdf").apply {
        FileOutputStream(this).use { out ->
            val renderer = PdfRenderer()
            renderer.beginRender(out, PdfConfig.defaultConfig())
            listOf(Color.RED, Color.BLUE).forEach { color ->
                renderer.addPageBitmap(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }, 0)
            }
            renderer.endRender()
        }
    }

    @Test
    fun pickedPdfIsImportedAndOpensInThePreview() {
        val viewModel = ImportFromViewModel(ImportFromScreenParams(ImportFromType.FromFiles), SavedStateHandle())
        val pickers = CopyOnWriteArrayList<ImportFromEvent>()
        val routes = CopyOnWriteArrayList<Any>()
        // The event bus is read as a state flow, which holds its latest event, so the picker
        // request is still seen if it was sent before this collector started.
        viewModel.viewModelScope.launch { viewModel.eventBus.asStateFlow().collect { pickers.add(it as ImportFromEvent) } }
        viewModel.viewModelScope.launch { viewModel.asFlow().collect { routes.add(it) } }

        // Import from files asks the screen for the document picker.
        await { pickers.isNotEmpty() }
        assertEquals(listOf(ImportFromEvent.PickDocument), pickers)

        // Picking a file is done by dispatching a UriRoute with the PDF's file Uri.
        viewModel.dispatch(UriRoute(Uri.fromFile(twoPagePdf())))
        await { routes.isNotEmpty() }

        // The PDF's two pages are the edited document's, the preview opens them, no dialog stays.
        assertEquals(2, runBlocking { koin.get<EditedDocumentContentGateway>().getPages() }.size)
        assertEquals(listOf(PushRoute("preview/", PreviewScreenParams(null, null, false, null, PreviewScreenParams.TargetScreen.Viewer))), routes)
        assertEquals(false, viewModel.stateFlow.value.isProcessingBottomSheetVisible)
        assertEquals(false, viewModel.stateFlow.value.isErrorBottomSheetVisible)
        // Cancelling the scope stops both collectors launched above before tearDown stops Koin.
        viewModel.viewModelScope.cancel()
    }

    @Test
    fun photosOfWhichOneIsUnreadableOpenTheReadOneInThePreview() {
        val viewModel = ImportFromViewModel(ImportFromScreenParams(ImportFromType.FromGallery), SavedStateHandle())
        val routes = CopyOnWriteArrayList<Any>()
        viewModel.viewModelScope.launch { viewModel.asFlow().collect { routes.add(it) } }
        // A real PNG written by ImageIO, beside a .jpg file that holds only text.
        val photo = File(app.cacheDir, "photo.png").apply { ImageIO.write(BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", this) }
        val notPhoto = File(app.cacheDir, "notes.jpg").apply { writeText("no photo") }
        // A file that holds no image decodes to nothing (Robolectric resets this after the test).
        ShadowBitmapFactory.setAllowInvalidImageData(false)

        // Both Uris go in a single action; the route is awaited as the sign that the import
        // finished.
        viewModel.dispatch(ImportFromUrisAction(listOf(Uri.fromFile(photo), Uri.fromFile(notPhoto))))
        await { routes.isNotEmpty() }

        // One of two photos became a page: the preview opens it, no error sheet shows.
        assertEquals(1, runBlocking { koin.get<EditedDocumentContentGateway>().getPages() }.size)
        assertEquals(listOf(PushRoute("preview/", PreviewScreenParams(null, null, false, null, PreviewScreenParams.TargetScreen.Viewer))), routes)
        assertEquals(false, viewModel.stateFlow.value.isErrorBottomSheetVisible)
        viewModel.viewModelScope.cancel()
    }

    /** Each import starts a new document: after one was saved, the next takes the next default name. */
    @Test
    fun aSecondImportAfterASavedOneIsANewDocumentWithTheNextName() {
        val photo = File(app.cacheDir, "photo.png").apply { ImageIO.write(BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", this) }
        // Two imports of the same photo run one after the other, each with a new view model; after
        // each, the edited document's name is read and its changes are saved on Dispatchers.IO.
        val names = (1..2).map {
            val viewModel = ImportFromViewModel(ImportFromScreenParams(ImportFromType.FromGallery), SavedStateHandle())
            val routes = CopyOnWriteArrayList<Any>()
            viewModel.viewModelScope.launch { viewModel.asFlow().collect { routes.add(it) } }
            viewModel.dispatch(ImportFromUrisAction(listOf(Uri.fromFile(photo))))
            await { routes.isNotEmpty() }
            viewModel.viewModelScope.cancel()
            runBlocking(Dispatchers.IO) { koin.get<EditedDocumentContentGateway>().getName()!!.also { koin.get<EditedDocumentGateway>().saveChanges() } }
        }
        // Only the text after the last underscore is compared, so a name ending in _1 gives "1"
        // and the next one ending in _2 gives "2".
        assertEquals(listOf("1", "2"), names.map { it.substringAfterLast('_') })
    }
}
