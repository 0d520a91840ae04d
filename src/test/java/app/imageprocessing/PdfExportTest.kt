/*
 * Builds a DocumentProcessingEnv from SDK-backed pieces: a context holder, the component's page
 * storages, a file processor, a PdfPipeline and a SapManager. The draft extractor and the draft
 * processor are empty object implementations. The test checks that rendering a single JPEG with a
 * 300 dpi custom-size config returns null.
 */
package app.imageprocessing

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.net.toUri
import androidx.test.core.app.ApplicationProvider
import app.daldelix.DraftDocumentProcessor
import app.documentdraft.DocumentDraftExtractor
import app.storage.SdkContextHolder
import app.zenlavel.PageFileStorage
import image.export.FileIOProcessorImpl
import io.gallero.pdf.model.PageDirection
import io.gallero.pdf.model.PageFit
import io.gallero.pdf.model.PageSize
import io.gallero.pdf.model.PdfAttributes
import io.gallero.pdf.model.PdfConfig
import io.gallero.pdf.model.ResamplingMethod
import io.gallero.sap.SapManager
import io.gallero.sdk.SdkComponentHolder
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pdf.export.PdfPipeline
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdfExportTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The holder keeps its state in a private shared-preferences file named sdk.
     */
    private val holder = SdkContextHolder(app, app.getSharedPreferences("sdk", Context.MODE_PRIVATE))
    /**
     * The holder is constructed first, and only then is its static component read; the let drops
     * the instance and keeps that component.
     */
    private val component = SdkComponentHolder(app).let { SdkComponentHolder.component }
    /**
     * The pipeline is given the component's page storage, cast from its provider to
     * PageFileStorage.
     */
    private val composer = PdfPipeline(holder, component.pageFileStorageProvider.get() as PageFileStorage, FileIOProcessorImpl(app))
    private val env = DocumentProcessingEnv(
        app, FileIOProcessorImpl(app), object : DocumentDraftExtractor {}, holder,
        object : DraftDocumentProcessor {}, composer, component.createPageStorage(), SapManager(app, null, null),
    )

    // The config DocumentExporter.preparePdfDocument builds, at 300 dpi.
    private val config = PdfConfig(
        PdfAttributes.defaultAttributes(), PageSize.CUSTOM, PageDirection.AUTO, PageFit.NONE, 300, 75, ResamplingMethod.NONE,
    )

    /**
     * Writes a gray bitmap of the given size as a quality-75 JPEG into the cache folder and
     * returns the file's Uri; use closes the stream even if compress fails.
     */
    private fun jpg(name: String, w: Int, h: Int) = File(app.cacheDir, name).apply {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 75, it) }
    }.toUri()

    @Test
    fun noPdfWithoutRenderer() {
        // A single 60 by 90 page with the config above is the whole input.
        assertNull(env.renderPdfFromImages(arrayOf(jpg("p1.jpg", 60, 90)), config))
    }
}
