package generictext

import android.graphics.Rect

/** Recognizes a line of text in a camera frame, within the region of interest when one is given. */
interface GenericTextRecognizer {
    fun analyze(nv21: ByteArray, width: Int, height: Int, rotation: Int, roi: Rect?): TextRecognitionResult?

    /** Each setter sets one field of the native recognizer's configuration of the same name. */
    fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(v: Int)
    fun setMaximumNumberOfAccumulatedFrames(v: Int)
    fun setOcrResolutionLimit(v: Int)
    fun setMatchSubstring(v: Boolean)
    fun setAllowedSymbols(value: Set<String>)

    /** The pattern recognized text must match (the native validator). */
    fun setPattern(v: String?)

    /** Sends the configuration with the current validator again. */
    fun resetValidator()
}
