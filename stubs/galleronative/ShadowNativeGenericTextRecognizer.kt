// Stand-in for the scanning SDK's native library (see README "Stand-ins"): the text line
// recognizer behind NativeGenericTextRecognizer, as a Robolectric shadow. Tesseract reads the
// frame (or the finder area); the text is filtered to the allowed symbols, cleaned, validated
// (pattern: '#' a digit, '?' any character; or the callback) and counts as confirmed once the
// same text came in the required number of the last frames.
package galleronative

import android.graphics.Rect
import io.gallero.generictext.NativeGenericTextRecognizer
import io.gallero.generictext.NativeGenericTextRecognizerConfig
import io.gallero.generictext.NativeTextCharacterBox
import io.gallero.generictext.NativeTextRecognitionResult
import io.gallero.generictext.NativeTextWordBox
import net.sourceforge.tess4j.ITessAPI
import net.sourceforge.tess4j.Tesseract
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(NativeGenericTextRecognizer::class)
class ShadowNativeGenericTextRecognizer {
    private var config: NativeGenericTextRecognizerConfig? = null
    private val recent = ArrayDeque<String>()

    @Implementation
    protected fun nativeCtor(): Long = NativeHandles.next()

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun jniSetConfiguration(recognizerPtr: Long, config: NativeGenericTextRecognizerConfig) {
        this.config = config
    }

    @Implementation
    protected fun jniCleanRecognitionQueue(recognizerPtr: Long) = recent.clear()

    @Implementation
    protected fun jniScanNv21(
        recognizerPtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?
    ): NativeTextRecognitionResult {
        val config = config
        var image = Pixels.toAwt(Pixels.argbOfNv21(nv21, width, height), width, height)
        if (finderRect != null) image = image.getSubimage(finderRect.left, finderRect.top, finderRect.width(), finderRect.height())
        image = Pixels.rotate(image, orientation)
        val tesseract = Tesseract().apply {
            setDatapath(Ocr.dataPath())
            setLanguage("eng")
            config?.allowedSymbols?.takeIf { it.isNotEmpty() }?.let { setVariable("tessedit_char_whitelist", it) }
        }
        val words = tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_WORD).filter { it.text.isNotBlank() }
        var text = words.joinToString(" ") { it.text.trim() }
        config?.allowedSymbols?.takeIf { it.isNotEmpty() }?.let { allowed -> text = text.filter { it in allowed || it == ' ' } }
        config?.callbackCleaner?.let { text = it.process(text) }
        val valid = text.isNotEmpty() && matches(text, config) && (config?.callback?.validate(text) ?: true)
        val maxFrames = maxOf(1, config?.maximumNumberOfAccumulatedFrames ?: 1)
        recent.addLast(text)
        while (recent.size > maxFrames) recent.removeFirst()
        val needed = maxOf(1, config?.minimumNumberOfRequiredFramesWithEqualRecognitionResult ?: 1)
        val confirmed = valid && recent.count { it == text } >= needed
        val confidence = if (words.isEmpty()) 0.0 else words.map { it.confidence.toDouble() / 100 }.average()
        val wordBoxes = words.map { w ->
            val r = w.boundingBox
            NativeTextWordBox(w.text.trim(), w.confidence.toDouble() / 100, Rect(r.x, r.y, r.x + r.width, r.y + r.height))
        }
        val characters = wordBoxes.flatMap { box ->
            val step = box.rect.width() / maxOf(1, box.text.length)
            box.text.mapIndexed { i, c ->
                NativeTextCharacterBox(c, box.confidenceValue, Rect(box.rect.left + i * step, box.rect.top, box.rect.left + (i + 1) * step, box.rect.bottom))
            }
        }
        return NativeTextRecognitionResult(text, confidence, confirmed, characters, wordBoxes)
    }

    private fun matches(text: String, config: NativeGenericTextRecognizerConfig?): Boolean {
        val pattern = config?.validator?.takeIf { it.isNotEmpty() } ?: return true
        val regex = Regex(pattern.map {
            when (it) { '#' -> "[0-9]"; '?' -> "."; else -> Regex.escape(it.toString()) }
        }.joinToString(""))
        return if (config.matchSubstringForPattern) regex.containsMatchIn(text) else regex.matches(text)
    }
}
