// Stand-in for the scanning SDK's native library (see README "Stand-ins"): the PDF writer behind
// PdfRenderer and TldrPdfRenderer, built on Apache PDFBox.
package galleronative

import io.gallero.pdf.model.PageDirection
import io.gallero.pdf.model.PageFit
import io.gallero.pdf.model.PageSize
import io.gallero.pdf.model.PdfConfig
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import javax.imageio.ImageIO
import kotlin.math.max
import kotlin.math.min

internal class PdfWriter {
    private var document: PDDocument? = null
    private var stream: OutputStream? = null
    private var path: String? = null
    private var config: PdfConfig = PdfConfig.defaultConfig()

    fun begin(stream: OutputStream?, path: String?, config: PdfConfig?) {
        document?.close()
        this.stream = stream
        this.path = path
        this.config = config ?: PdfConfig.defaultConfig()
        document = PDDocument().also { doc ->
            val attributes = this.config.pdfAttributes
            doc.documentInformation.author = attributes.author
            doc.documentInformation.creator = attributes.creator
            doc.documentInformation.title = attributes.title
            doc.documentInformation.subject = attributes.subject
            doc.documentInformation.keywords = attributes.keywords
        }
    }

    fun addJpeg(jpeg: ByteArray, orientation: Int, words: List<Pair<String, java.awt.Rectangle>> = emptyList()) {
        val image = ImageIO.read(ByteArrayInputStream(jpeg)) ?: throw IllegalArgumentException("Not an image")
        if (orientation % 360 == 0) {
            addPage(JPEGFactory.createFromByteArray(doc(), jpeg), image.width, image.height, words)
        } else {
            addImage(Pixels.rotate(image, orientation), 0, words)
        }
    }

    fun addImage(image: BufferedImage, orientation: Int, words: List<Pair<String, java.awt.Rectangle>> = emptyList()) {
        val turned = Pixels.rotate(image, orientation)
        val xObject = if (config.jpegQuality in 1..99) {
            JPEGFactory.createFromImage(doc(), turned, config.jpegQuality / 100f)
        } else {
            LosslessFactory.createFromImage(doc(), turned)
        }
        addPage(xObject, turned.width, turned.height, words)
    }

    private fun doc(): PDDocument = document ?: throw IllegalStateException("beginRender was not called")

    private fun addPage(image: PDImageXObject, widthPx: Int, heightPx: Int, words: List<Pair<String, java.awt.Rectangle>>) {
        val dpi = if (config.dpi > 0) config.dpi else PdfConfig.DEFAULT_PDF_DPI
        val imageW = widthPx * 72f / dpi
        val imageH = heightPx * 72f / dpi
        var box = paperOf(config.pageSize) ?: PDRectangle(imageW, imageH)
        val landscape = when (config.pageDirection) {
            PageDirection.LANDSCAPE -> true
            PageDirection.PORTRAIT -> false
            PageDirection.AUTO -> widthPx > heightPx
        }
        if (config.pageSize != PageSize.CUSTOM && landscape != (box.width > box.height)) box = PDRectangle(box.height, box.width)
        val (w, h) = when (config.pageFit) {
            PageFit.FIT_IN -> min(box.width / imageW, box.height / imageH).let { imageW * it to imageH * it }
            PageFit.FILL_IN -> max(box.width / imageW, box.height / imageH).let { imageW * it to imageH * it }
            PageFit.STRETCH -> box.width to box.height
            PageFit.NONE -> imageW to imageH
        }
        val x = (box.width - w) / 2
        val y = (box.height - h) / 2
        val page = PDPage(box)
        doc().addPage(page)
        PDPageContentStream(doc(), page).use { content ->
            content.drawImage(image, x, y, w, h)
            if (words.isNotEmpty()) {
                // Invisible text over each recognized word makes the page searchable.
                val font = PDType1Font(Standard14Fonts.FontName.HELVETICA)
                val sx = w / widthPx
                val sy = h / heightPx
                content.beginText()
                content.setRenderingMode(RenderingMode.NEITHER)
                for ((text, r) in words) {
                    val safe = text.filter { it.code in 32..126 }
                    if (safe.isEmpty()) continue
                    val size = max(1f, r.height * sy)
                    content.setFont(font, size)
                    content.newLineAtOffset(0f, 0f)
                    content.setTextMatrix(org.apache.pdfbox.util.Matrix.getTranslateInstance(x + r.x * sx, y + h - (r.y + r.height) * sy))
                    content.showText(safe)
                }
                content.endText()
            }
        }
    }

    /** Saves the document; without a stream or path the bytes are returned. */
    fun end(): ByteArray? {
        val doc = doc()
        document = null
        doc.use {
            val out = ByteArrayOutputStream()
            it.save(out)
            val bytes = out.toByteArray()
            stream?.let { s -> s.write(bytes); s.flush(); return null }
            path?.let { p -> File(p).writeBytes(bytes); return null }
            return bytes
        }
    }

    fun close() {
        document?.close()
        document = null
    }

    private fun paperOf(size: PageSize): PDRectangle? = when (size) {
        PageSize.LETTER -> PDRectangle.LETTER
        PageSize.LEGAL -> PDRectangle.LEGAL
        PageSize.A3 -> PDRectangle.A3
        PageSize.A4 -> PDRectangle.A4
        PageSize.A5 -> PDRectangle.A5
        PageSize.B4 -> mm(250f, 353f)
        PageSize.B5 -> mm(176f, 250f)
        PageSize.EXECUTIVE -> PDRectangle(522f, 756f)
        PageSize.US4x6 -> PDRectangle(288f, 432f)
        PageSize.US4x8 -> PDRectangle(288f, 576f)
        PageSize.US5x7 -> PDRectangle(360f, 504f)
        PageSize.COMM10 -> PDRectangle(297f, 684f)
        PageSize.CUSTOM -> null
    }

    private fun mm(w: Float, h: Float) = PDRectangle(w * 72f / 25.4f, h * 72f / 25.4f)

    fun nv21Image(nv21: ByteArray, width: Int, height: Int): BufferedImage =
        Pixels.toAwt(Pixels.argbOfNv21(nv21, width, height), width, height)
}
