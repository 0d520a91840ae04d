package app.document.export

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import alrevia.ImageFormat
import app.document2.DocumentPageDao
import app.document2.DocumentPageEntity
import app.imageprocessing.DocumentProcessingEnv
import app.imageprocessing.documentProcessingModule
import app.page.PageDao
import app.page.PageEntity
import app.page.PagePolygon
import app.storage.DocumentFiles
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.feature.documentstorage.api.documentStorageModules
import document.entity.EditedDocumentDao
import image.export.FileIOProcessorImpl
import io.gallero.sap.SapManager
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import model.PageImageSource
import org.apache.pdfbox.Loader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import sdk.EffectFactory
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import app.documentstorage.SettledSignatureRepository
import com.quarinix.domain.document.objects.SettledSignature
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import editor.model.LayoutPosition
import editor.model.LayoutSize
import editor.model.PageObjectLayout
import editor.model.SignatureColor
import page.gateway.PageGatewayImpl
import page.storage.Configuration
import page.storage.DocumentImageSizeLimit
import page.storage.PageCreator
import page.storage.PageFileLayout
import page.storage.PageImageProvider
import page.storage.PageStorageSettings

/** A stored two-page document exported as JPG files and as one PDF. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentExportTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val koin = startKoin {
        androidContext(app)
        modules(module {
            single { app.getSharedPreferences("sdk", Context.MODE_PRIVATE) }
            single<app.flow6.Constants> { object : app.flow6.Constants {} }
        } + documentStorageModules + documentProcessingModule)
    }.koin
    private val settings = PageStorageSettings(ImageFormat.JPEG, 300, false)
    private val layout = PageFileLayout(settings, DocumentFiles(app, 1))
    private val creator = PageCreator(layout, settings, FileIOProcessorImpl(app))
    private val pages = PageGatewayImpl(
        PageImageProvider(creator, layout, FileIOProcessorImpl(app)),
        koin.get<EditedDocumentDao>(),
        PreferenceDataStoreFactory.create { File(app.filesDir, "edited.preferences_pb") },
        koin.get<DocumentPageDao>(),
        koin.get<PageDao>(),
    )
    // The processing environment as the app's Koin graph builds it, after the SDK's init.
    private val env = EffectFactory.install(SapManager(app, null, null)).let { koin.get<DocumentProcessingEnv>() }

    // The pages carry no signatures and no texts.
    private inline fun <reified G> noObjects(): G = Proxy.newProxyInstance(G::class.java.classLoader, arrayOf(G::class.java)) { _, m, _ ->
        if (m.name == "getForPages") emptyList<Any>() else error("not used: ${m.name}")
    } as G

    private val exporter = DocumentExporter(
        app, koin.get(), pages, env, noObjects<SignatureGateway>(), noObjects<SettledSignatureGateway>(), noObjects<IxriDexGateway>(),
    )

    @After
    fun tearDown() {
        stopKoin()
    }

    // Two pages made by PageCreator as a scan adds them: the first set to A4, the second kept Original.
    private fun storeTwoPageDocument(): List<String> = runBlocking {
        val config = Configuration(false, true, DocumentImageSizeLimit(Int.MAX_VALUE, Int.MAX_VALUE), 1f, 0, PageImageSource.MANUAL_SNAP)
        val scan = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        val ids = List(2) { creator.createPage(scan, config, "doc").imageId }
        val polygon = PagePolygon(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        koin.get<PageDao>().insert(listOf(PageEntity(ids[0], polygon, null, PageFormat.A4, 0, "NONE"), PageEntity(ids[1], polygon, null, PageFormat.Original, 0, "NONE")))
        koin.get<DocumentPageDao>().insertAll(ids.mapIndexed { i, id -> DocumentPageEntity(id, "doc", i) })
        ids
    }

    @Test
    fun twoPageDocumentBecomesJpgFiles() = runBlocking {
        val ids = storeTwoPageDocument()

        val uris = exporter.prepareJpgPages("doc")

        assertEquals(2, uris.size)
        // The A4 page is rendered onto A4 paper at 300 dpi and written as its own JPG.
        assertEquals(File(app.filesDir, "export/export_signed_${ids[0]}.jpg").path, uris[0].path)
        val a4 = BitmapFactory.decodeFile(uris[0].path)
        assertEquals(2490, a4.width)
        assertEquals(3510, a4.height)
        // The untouched Original page is shared as its stored document image.
        assertEquals(layout.getDocumentImageFile(ids[1], "doc").path, uris[1].path)
        assertEquals(400, BitmapFactory.decodeFile(uris[1].path).width)
    }

    @Test
    fun twoPageDocumentBecomesOnePdf() = runBlocking {
        storeTwoPageDocument()

        val pdf = exporter.preparePdfDocument("doc", 100)!!

        Loader.loadPDF(File(pdf.path!!)).use { doc ->
            assertEquals(2, doc.numberOfPages)
            // A4 is 8.3 x 11.7 in, 597.6 x 842.4 pt; the Original page keeps its 400 x 600 px at 100 dpi.
            assertEquals(597.6f, doc.getPage(0).mediaBox.width, 1f)
            assertEquals(842.4f, doc.getPage(0).mediaBox.height, 1f)
            assertEquals(288f, doc.getPage(1).mediaBox.width, 1f)
        }
    }

    /**
     * An Original page carrying a placed signature is not shared as its stored image: it is rendered
     * with the signature into its own JPG, its strokes widened to the placed width (twice the drawn one).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPageWithAPlacedSignatureIsRenderedForExport() = runBlocking {
        val ids = storeTwoPageDocument()
        val path = SignaturePath(20f, 10f, listOf(SignaturePath.SignaturePoint(10f, 5f, 8f)))
        val signature = (koin.get<SignatureGateway>().saveSignature(SignatureColor.Black, 2f, path) as GeneralStorageResult.Success).payload
        val settled = SettledSignatureRepository(koin.get(), koin.get(), koin.get(), pages)
        val layout = PageObjectLayout(LayoutPosition(0.5f, 0.5f), LayoutSize(0.5f, 0.25f), 0f)
        settled.save(listOf(SettledSignature("s1", ids[1], signature, layout, SignatureColor.Black, 4f)))
        // The stored page image as the gateway loads it (drawn natively, which can't open files by path here).
        val scan = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        val images = Proxy.newProxyInstance(PageGateway::class.java.classLoader, arrayOf(PageGateway::class.java)) { _, m, a ->
            if (m.name == "getImage") scan else m.invoke(pages, *a)
        } as PageGateway
        val signed = DocumentExporter(app, koin.get(), images, env, koin.get(), settled, noObjects<IxriDexGateway>())

        val uri = signed.prepareJpgPages("doc")[1]

        assertEquals(File(app.filesDir, "export/export_signed_${ids[1]}.jpg").path, uri.path)
        val page = FileInputStream(uri.path!!).use { BitmapFactory.decodeStream(it) }
        assertEquals(400, page.width)
        // The dot at the page's centre, 10 times its 20 px path: 8 px strokes doubled reach 60 px out.
        assertEquals(true, Color.red(page.getPixel(200, 300)) < 60 && Color.red(page.getPixel(260, 300)) < 60)
    }

    @Test
    fun documentWithoutPagesExportsNothing() = runBlocking {
        assertEquals(emptyList<Any>(), exporter.prepareJpgPages("none"))
        assertEquals(null, exporter.preparePdfDocument("none", 100))
    }
}
