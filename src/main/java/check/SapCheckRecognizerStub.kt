/*
 * Satisfies the recognizer callback without recognizing anything: each method only calls
 * sapManager.a with the Check feature and ignores what it returns, and both recognition methods
 * always return null.
 */
package check

import android.graphics.Rect
import io.gallero.sap.SapManager
import features.DetectionFeature
import recognition.RecognitionResult

class SapCheckRecognizerStub : CheckRecognizerCallback {

    /**
     * Must be assigned before any call, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var sapManager: SapManager

    override fun recognizeInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        rotation: Int,
        finderRect: Rect,
        withBitmap: Boolean
    ): RecognitionResult? {
        sapManager.a(DetectionFeature.Check)
        return null
    }

    override fun recognizeFrame(
        nv21: ByteArray,
        width: Int,
        height: Int,
        rotation: Int,
        withBitmap: Boolean
    ): RecognitionResult? {
        sapManager.a(DetectionFeature.Check)
        return null
    }

    override fun setAcceptedStandards(acceptedCheckStandards: ArrayList<CheckStandard>) {
        sapManager.a(DetectionFeature.Check)
    }
}
