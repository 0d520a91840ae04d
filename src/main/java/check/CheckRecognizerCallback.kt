package check

import android.graphics.Rect
import recognition.RecognitionResult

/**
 * What a check frame processor calls: recognition in the finder area or in the whole NV21 frame,
 * and the check standards to accept. CheckRecognizerImpl runs the native recognizer;
 * SapCheckRecognizerStub stands in when the licence lacks the check feature.
 */
interface CheckRecognizerCallback {
    fun recognizeInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        rotation: Int,
        finderRect: Rect,
        withBitmap: Boolean
    ): RecognitionResult?

    fun recognizeFrame(nv21: ByteArray, width: Int, height: Int, rotation: Int, withBitmap: Boolean): RecognitionResult?

    fun setAcceptedStandards(acceptedCheckStandards: ArrayList<CheckStandard>)
}
