package generictext

import android.graphics.Rect

/**
 * No-op recognizer. analyze always returns null, and every setter is ignored.
 */
internal class EmptyTextRecognizer : GenericTextRecognizer {
    override fun analyze(nv21: ByteArray, width: Int, height: Int, rotation: Int, roi: Rect?): TextRecognitionResult? = null
    override fun setMinLength(v: Int) {}
    override fun setMaxLength(v: Int) {}
    override fun setMode(v: Int) {}
    override fun refresh() {}
    override fun setWhitelist(value: Set<String>) {}
    override fun setPattern(v: String?) { }
    override fun setValidate(v: Boolean) {}
}
