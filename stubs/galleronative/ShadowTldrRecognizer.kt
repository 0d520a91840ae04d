// Stand-in for the scanning SDK's native library (see README "Stand-ins"): the OCR engine behind
// TldrRecognizer, as a Robolectric shadow that reads the image with Tesseract (Debian's
// tesseract-ocr and tesseract-ocr-eng, through the tess4j binding).
package galleronative

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import io.gallero.ocr.TldrRecognizer
import io.gallero.ocr.model.OcrPage
import io.gallero.ocr.model.OcrResultBlock
import net.sourceforge.tess4j.ITessAPI
import net.sourceforge.tess4j.Tesseract
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import javax.imageio.ImageIO

@Implements(TldrRecognizer::class)
class ShadowTldrRecognizer {

    @Implementation
    protected fun ctor(): Long = NativeHandles.next()

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun recognize(nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int): OcrPage? =
        nv21?.let { Ocr.read(Pixels.toAwt(Pixels.argbOfNv21(it, width, height), width, height), orientation) }

    @Implementation
    protected fun recognizeBGR(nativeImplPtr: Long, bgr: ByteArray?, width: Int, height: Int, orientation: Int): OcrPage? =
        bgr?.let { data ->
            val argb = IntArray(width * height) { i ->
                (0xff shl 24) or ((data[i * 3 + 2].toInt() and 0xff) shl 16) or ((data[i * 3 + 1].toInt() and 0xff) shl 8) or (data[i * 3].toInt() and 0xff)
            }
            Ocr.read(Pixels.toAwt(argb, width, height), orientation)
        }

    @Implementation
    protected fun recognizeBitmap(nativeImplPtr: Long, bitmap: Bitmap?, orientation: Int): OcrPage? =
        bitmap?.let { Ocr.read(Pixels.toAwt(it), orientation) }

    @Implementation
    protected fun recognizeJPEG(nativeImplPtr: Long, jpeg: ByteArray?, orientation: Int): OcrPage? =
        jpeg?.let { Ocr.read(ImageIO.read(ByteArrayInputStream(it)), orientation) }

    @Implementation
    protected fun recognizeInAreaJPEG(
        nativeImplPtr: Long, jpeg: ByteArray?, orientation: Int, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int
    ): OcrPage? = jpeg?.let {
        Ocr.read(ImageIO.read(ByteArrayInputStream(it)).getSubimage(areaLeft, areaTop, areaWidth, areaHeight), orientation)
    }

    @Implementation
    protected fun recognizeInAreaNV21(
        nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int
    ): OcrPage? = nv21?.let {
        Ocr.read(Pixels.toAwt(Pixels.argbOfNv21(it, width, height), width, height).getSubimage(areaLeft, areaTop, areaWidth, areaHeight), orientation)
    }
}

/** Tesseract through tess4j, with the language data of Debian's tesseract-ocr-eng. */
internal object Ocr {
    fun dataPath(): String {
        System.getenv("TESSDATA_PREFIX")?.let { if (File(it, "eng.traineddata").exists()) return it }
        val root = File("/usr/share/tesseract-ocr")
        return root.listFiles().orEmpty().map { File(it, "tessdata") }.firstOrNull { File(it, "eng.traineddata").exists() }?.path
            ?: throw IllegalStateException("Tesseract language data not found (install tesseract-ocr-eng)")
    }

    /** Lines of text read with only the machine-readable-zone characters allowed. */
    @Synchronized
    fun readMrzLines(image: BufferedImage): List<String> {
        val tesseract = Tesseract().apply {
            setDatapath(dataPath())
            setLanguage("eng")
            setPageSegMode(6)
            setVariable("tessedit_char_whitelist", "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<")
        }
        return tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE).map { it.text.trim() }.filter { it.isNotEmpty() }
    }

    @Synchronized
    fun read(source: BufferedImage, orientation: Int): OcrPage {
        val image = Pixels.rotate(source, orientation)
        val tesseract = Tesseract().apply {
            setDatapath(dataPath())
            setLanguage("eng")
        }
        fun blocks(level: Int, type: OcrResultBlock.OcrResultBlockType) =
            tesseract.getWords(image, level).map { word ->
                val r = word.boundingBox
                OcrResultBlock(
                    word.text.trim(),
                    RectF(r.x.toFloat() / image.width, r.y.toFloat() / image.height, (r.x + r.width).toFloat() / image.width, (r.y + r.height).toFloat() / image.height),
                    Rect(r.x, r.y, r.x + r.width, r.y + r.height),
                    word.confidence,
                    type
                )
            }.toMutableList()
        val paragraphs = blocks(ITessAPI.TessPageIteratorLevel.RIL_PARA, OcrResultBlock.OcrResultBlockType.PARAGRAPH)
        val lines = blocks(ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE, OcrResultBlock.OcrResultBlockType.LINE)
        val words = blocks(ITessAPI.TessPageIteratorLevel.RIL_WORD, OcrResultBlock.OcrResultBlockType.WORD)
        return OcrPage(lines.joinToString("\n") { it.text }, paragraphs, lines, words)
    }
}
