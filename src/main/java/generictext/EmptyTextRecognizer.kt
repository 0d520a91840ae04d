/*
 * A GenericTextRecognizer that does nothing: analyze returns null for every frame, and every
 * setter ignores its value.
 */
package generictext

import android.graphics.Rect

internal class EmptyTextRecognizer : GenericTextRecognizer {
    /**
     * On a null result, PreviewFrameAnalyzer returns true and dispatches nothing.
     */
    override fun analyze(nv21: ByteArray, width: Int, height: Int, rotation: Int, roi: Rect?): TextRecognitionResult? = null
    override fun setMaximumNumberOfAccumulatedFrames(v: Int) {}
    override fun setOcrResolutionLimit(v: Int) {}
    override fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(v: Int) {}
    override fun resetValidator() {}
    override fun setAllowedSymbols(value: Set<String>) {}
    override fun setPattern(v: String?) { }
    override fun setMatchSubstring(v: Boolean) {}
}
