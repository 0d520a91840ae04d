// Stand-in for the scanning SDK's native library (see README "Stand-ins"): the searchable PDF
// renderer behind TldrPdfRenderer, as a Robolectric shadow. Each page is read with Tesseract and
// written with Apache PDFBox: the image plus the recognized words as invisible text.
package galleronative

import android.graphics.Bitmap
import io.gallero.ocr.model.OcrPage
import io.gallero.ocr.pdf.TldrPdfRenderer
import io.gallero.pdf.model.PdfConfig
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.awt.Rectangle
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import java.io.OutputStream
import javax.imageio.ImageIO

@Implements(TldrPdfRenderer::class)
class ShadowTldrPdfRenderer {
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
    protected fun addPage(nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int): OcrPage? =
        add(writer.nv21Image(requireNotNull(nv21), width, height), orientation)

    @Implementation
    protected fun addPageBitmap(nativeImplPtr: Long, bitmap: Bitmap?, orientation: Int): OcrPage? =
        add(Pixels.toAwt(requireNotNull(bitmap)), orientation)

    @Implementation
    protected fun addPageImagePath(nativeImplPtr: Long, imagePath: String?): OcrPage? =
        add(ImageIO.read(File(requireNotNull(imagePath))), 0)

    @Implementation
    protected fun addPageJPEG(nativeImplPtr: Long, jpeg: ByteArray?, orientation: Int): OcrPage? =
        add(ImageIO.read(ByteArrayInputStream(requireNotNull(jpeg))), orientation)

    @Implementation
    protected fun endRender(nativeImplPtr: Long): ByteArray? = writer.end()

    private fun add(image: BufferedImage, orientation: Int): OcrPage {
        val turned = Pixels.rotate(image, orientation)
        val page = Ocr.read(turned, 0)
        writer.addImage(turned, 0, page.words.map { it.text to Rectangle(it.boundingBoxWithImageSize.left, it.boundingBoxWithImageSize.top, it.boundingBoxWithImageSize.width(), it.boundingBoxWithImageSize.height()) })
        return page
    }
}
