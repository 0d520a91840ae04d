/*
 * Adapts a native text recognizer to GenericTextRecognizer. Each setter keeps its option in a
 * field and resends the whole configuration. analyze converts the native result into a
 * TextRecognitionResult whose word boxes are in frame coordinates.
 */
package generictext

import android.graphics.Rect
import io.gallero.generictext.NativeGenericTextRecognizer
import io.gallero.generictext.NativeGenericTextRecognizerConfig

internal class TextRecognizerAdapter : GenericTextRecognizer {

    /**
     * Must be assigned before analyze or any setter, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recognizer: NativeGenericTextRecognizer
    @JvmField var mode: Int = 0
    @JvmField var minLength: Int = 0
    @JvmField var maxLength: Int = 0
    @JvmField var whitelist: Set<String> = emptySet()
    @JvmField var validate: Boolean = false
    @JvmField var pattern: String? = null

    override fun analyze(nv21: ByteArray, width: Int, height: Int, rotation: Int, roi: Rect?): TextRecognitionResult? {
        val result = recognizer.scanNv21(nv21, width, height, rotation, roi)
        // With no region, the whole frame at origin 0,0 is used, so the boxes are left unchanged.
        val safeRoi = roi ?: Rect(0, 0, width, height)
        // Word boxes are relative to the region of interest; shift them into frame coordinates.
        return result?.let {
            // Example: region left 100, top 50 and word rect (10, 5, 40, 20) give (110, 55, 140,
            // 70). A null native result returns null.
            TextRecognitionResult(it.rawString,
                                  it.confidenceValue,
                                  it.listOfWords.map { word ->
                                      TextWordBox(word.text, word.confidenceValue, Rect(
                                          safeRoi.left + word.rect.left,
                                          safeRoi.top + word.rect.top,
                                          safeRoi.left + word.rect.right,
                                          safeRoi.top + word.rect.bottom
                                      ))
                                  },
                                  it.validationSuccessful)
        }
    }

    /**
     * Each setter changes one field and then sends all fields again, so earlier values are kept.
     */
    override fun setMaximumNumberOfAccumulatedFrames(v: Int) {
        minLength = v
        applyConfiguration()
    }

    override fun setOcrResolutionLimit(v: Int) {
        maxLength = v
        applyConfiguration()
    }

    override fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(v: Int) {
        mode = v
        applyConfiguration()
    }

    override fun resetValidator() {
        applyConfiguration()
    }

    override fun setAllowedSymbols(value: Set<String>) {
        whitelist = value
        applyConfiguration()
    }

    override fun setPattern(v: String?) {
        pattern = v
        applyConfiguration()
    }

    override fun setMatchSubstring(v: Boolean) {
        validate = v
        applyConfiguration()
    }

    /**
     * Builds a new config from all fields on every call. The allowed symbols are joined with no
     * separator, in the set's iteration order, so A and B become AB.
     */
    private fun applyConfiguration() {
        recognizer.setConfiguration(NativeGenericTextRecognizerConfig(mode, minLength, maxLength, validate, whitelist.joinToString(""), pattern, null, null))
    }

}
