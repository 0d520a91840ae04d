/*
 * Checks where page files are placed and how previews are scaled. PageFileLayout builds file paths
 * from the storage settings and a DocumentFiles root, and an anonymous BasePageProcessor with the
 * same settings writes a PNG preview at such a path.
 */
package page.storage

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.test.core.app.ApplicationProvider
import alrevia.ImageFormat
import app.storage.DocumentFiles
import image.export.FileIOProcessorImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageFilesTest {

    @Test
    fun pageImagesLiveUnderTheirDocumentAndPreviewsFitPreviewSize() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val settings = PageStorageSettings(ImageFormat.PNG, 300, true)
        val layout = PageFileLayout(settings, DocumentFiles(app, 1))
        // An empty anonymous subclass is enough to create the processor with the same settings the
        // layout uses.
        val processor = object : BasePageProcessor(settings, FileIOProcessorImpl(app)) {}

        // PageCreator makes the page directory before it writes any image.
        layout.getPageDirectory("p1", "d1").mkdirs()
        // The page id comes first in the call, but the path expected below nests the page under
        // its document: documents/d1/pages/p1.
        val preview = layout.getDocumentImagePreviewFile("p1", "d1")
        processor.savePreview(preview, Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888))

        assertEquals(
            File(app.filesDir, "gallero-sdk/documents/d1/pages/p1/document_image_preview.png"),
            preview,
        )
        val stored = BitmapFactory.decodeFile(preview.path)
        // The longer side is fitted to 300.
        assertEquals(300, stored.width)
        // The height follows the same factor of 300 / 3000 = 0.1, so 2000 becomes 200 and the 3 :
        // 2 aspect ratio is kept.
        assertEquals(200, stored.height)
    }
}
