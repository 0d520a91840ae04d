// Stand-in for the scanning SDK's native library (see README "Stand-ins"): PdfRenderer's native
// methods, as a Robolectric shadow writing the PDF with Apache PDFBox.
package galleronative

import android.graphics.Bitmap
import io.gallero.pdf.PdfRenderer
import io.gallero.pdf.model.PdfConfig
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.io.OutputStream

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    private val writer = PdfWriter()

    @Implementation
    protected fun ctor(): Long = NativeHandles.next()

    @Implementation
    protected fun dtor(nativeImplPtr: Long) = writer.close()

    @Implementation
    protected fun beginRender(nativeImplPtr: Long, stream: OutputStream?, pdfConfig: PdfConfig?) =
        writer.begin(stream, null, pdfConfig)

    @Implementation
    protected fun beginRenderToFilePath(nativeImplPtr: Long, pdfFilePath: String?, pdfConfig: PdfConfig?) =
        writer.begin(null, pdfFilePath, pdfConfig)

    @Implementation
    protected fun addPageJPEG(nativeImplPtr: Long, jpeg: ByteArray?, orientation: Int) =
        writer.addJpeg(requireNotNull(jpeg), orientation)

    @Implementation
    protected fun addPageBitmap(nativeImplPtr: Long, bitmap: Bitmap?, orientation: Int) =
        writer.addImage(Pixels.toAwt(requireNotNull(bitmap)), orientation)

    @Implementation
    protected fun addPageImagePath(nativeImplPtr: Long, imagePath: String?) =
        writer.addJpeg(File(requireNotNull(imagePath)).readBytes(), 0)

    @Implementation
    protected fun addPage(nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int) =
        writer.addImage(writer.nv21Image(requireNotNull(nv21), width, height), orientation)

    @Implementation
    protected fun endRender(nativeImplPtr: Long): ByteArray? = writer.end()
}
