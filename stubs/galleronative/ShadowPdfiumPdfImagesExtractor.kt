// Stand-in for the scanning SDK's native library (see README "Stand-ins"): the PDF page renderer
// behind PdfiumPdfImagesExtractor, as a Robolectric shadow rendering with Apache PDFBox.
package galleronative

import android.graphics.Bitmap
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.ImageType
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.io.IOException

@Implements(PdfiumPdfImagesExtractor::class)
class ShadowPdfiumPdfImagesExtractor {

    @Implementation
    protected fun pageCountNative(pdfPath: String): Int = try {
        Loader.loadPDF(File(pdfPath)).use { it.numberOfPages }
    } catch (e: IOException) {
        -1
    }

    @Implementation
    protected fun renderPageNative(pdfPath: String, pageIndex: Int, scale: Float): Bitmap =
        Loader.loadPDF(File(pdfPath)).use { doc ->
            Pixels.fromAwt(PDFRenderer(doc).renderImage(pageIndex, scale, ImageType.RGB))
        }
}
