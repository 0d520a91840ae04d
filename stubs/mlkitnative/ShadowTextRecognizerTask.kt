// Stand-in for ML Kit's on-device text recognizer (see README "Stand-ins"): the engine behind its
// recognition task runs Android native code, which can't load in the JVM. This Robolectric shadow
// of the task reads the image with Tesseract (the SDK's OCR stand-in setup, galleronative.Ocr) and
// hands its blocks, lines and words back as ML Kit's own Text; ML Kit's client, task queue and
// Task stay its own.
package mlkitnative

import android.graphics.Point
import android.graphics.Rect
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.internal.TextRecognizerTaskWithResource
import galleronative.Ocr
import galleronative.Pixels
import net.sourceforge.tess4j.ITessAPI.TessPageIteratorLevel
import net.sourceforge.tess4j.Tesseract
import net.sourceforge.tess4j.Word
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(TextRecognizerTaskWithResource::class)
class ShadowTextRecognizerTask {

    /** Loading the engine: Tesseract's language data must be there. */
    @Implementation
    protected fun load() {
        try {
            Ocr.dataPath()
        } catch (e: IllegalStateException) {
            throw MlKitException(e.message.orEmpty(), MlKitException.UNAVAILABLE)
        }
    }

    /** The task's recognition of one image. */
    @Implementation
    protected fun zze(image: InputImage): Text {
        val bitmap = image.bitmapInternal
            ?: throw MlKitException("Only bitmap images are read here", MlKitException.INVALID_ARGUMENT)
        val page = Pixels.rotate(Pixels.toAwt(bitmap), image.rotationDegrees)
        val tesseract = Tesseract().apply {
            setDatapath(Ocr.dataPath())
            setLanguage("eng")
        }
        fun read(level: Int) = synchronized(Ocr) { tesseract.getWords(page, level) }.filter { it.text.isNotBlank() }
        val words = read(TessPageIteratorLevel.RIL_WORD)
        val lines = read(TessPageIteratorLevel.RIL_TEXTLINE)
        val matrix = image.coordinatesMatrix
        val blocks = read(TessPageIteratorLevel.RIL_BLOCK).map { block ->
            val blockLines = lines.filter { block.holds(it) }.map { line ->
                val elements = words.filter { line.holds(it) }.map { word ->
                    Text.Element(word.text.trim(), word.rect(), word.corners(), LANGUAGE, matrix, 0f, word.confidence / 100, emptyList<Text.Symbol>())
                }
                Text.Line(elements.joinToString(" ") { it.text }, line.rect(), line.corners(), LANGUAGE, matrix, elements, 0f, line.confidence / 100)
            }
            Text.TextBlock(blockLines.joinToString("\n") { it.text }, block.rect(), block.corners(), LANGUAGE, matrix, blockLines)
        }.filter { it.lines.isNotEmpty() }
        return Text(blocks.joinToString("\n") { it.text }, blocks)
    }

    private fun Word.rect() = boundingBox.let { Rect(it.x, it.y, it.x + it.width, it.y + it.height) }

    private fun Word.corners() = rect().let { listOf(Point(it.left, it.top), Point(it.right, it.top), Point(it.right, it.bottom), Point(it.left, it.bottom)) }

    /** Whether the centre of [part] lies in this one's box. */
    private fun Word.holds(part: Word) = boundingBox.contains(part.boundingBox.centerX, part.boundingBox.centerY)

    private companion object {
        /** The language Tesseract reads with ("eng"), as ML Kit names it. */
        const val LANGUAGE = "en"
    }
}
