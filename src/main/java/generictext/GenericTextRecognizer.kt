package generictext

import android.graphics.Rect

/** Recognizes a line of text in a camera frame, within the region of interest when one is given. */
interface GenericTextRecognizer {
    fun analyze(nv21: ByteArray, width: Int, height: Int, rotation: Int, roi: Rect?): TextRecognitionResult?
}
