/*
 * Wires a DocumentFactory from file-backed parts: DocumentFiles, the page file layout and
 * settings, file IO, and a page creator inside a page image provider, on a Robolectric Application
 * with SDK 35. The test checks that an unknown id loads as null, and that a new document with a
 * 2560 size limit loads back with no pages. After one bitmap page is added, the loaded copy has
 * that page, the same limit and an original image file on disk.
 */
package app.daldelix

import alrevia.ImageFormat
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import app.di.storage.DocumentFactory
import app.storage.DocumentFiles
import image.export.FileIOProcessorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import page.storage.PageCreator
import page.storage.PageFileLayout
import page.storage.PageImageProvider
import page.storage.PageStorageSettings
import java.io.File

// The edited document that imported and scanned pages go into: a new document is saved at once,
// a page made from a bitmap lands in its metadata file, and loading the id reads it all back.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class DocumentStoreTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val files = DocumentFiles(app, 1)
    private val settings = PageStorageSettings(ImageFormat.JPEG, 300, false)
    private val layout = PageFileLayout(settings, files)
    private val io = FileIOProcessorImpl(app)
    private val factory = DocumentFactory(files, PageImageProvider(PageCreator(layout, settings, io), layout, io), io)

    @Test
    fun newDocumentKeepsItsPagesAcrossLoads() {
        // An id with no stored document gives null rather than throwing.
        assertNull(factory.loadDocument("missing"))
        val document = factory.createDocument(2560)
        val id = document.metadata.uuid
        // The document is loaded right after creation with no save call, so creating it must
        // already have written its metadata.
        assertEquals(0, factory.loadDocument(id)!!.pageCount)

        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // The bitmap is passed straight to processBitmap, and the next load finds the page without
        // any separate save step.
        val page = document.processBitmap(bitmap)

        val loaded = factory.loadDocument(id)!!
        assertEquals(listOf(page.getImageId()), loaded.pages.map { it.getImageId() })
        assertEquals(2560, loaded.metadata.documentImageSizeLimit)
        assertTrue(File(loaded.pages.single().buildPageData().originalImagePath.removePrefix("file://")).exists())
    }
}
