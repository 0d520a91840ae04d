/*
 * Adapts an MRZRecognizer to the LorlaTro interface, with behaviour chosen by an integer kind
 * fixed at construction. Kind 0 builds a recognition task, either limited to a finder rectangle or
 * covering the whole frame. It hands the task to the recognizer's runDisposing and casts the
 * outcome to a document. Kind 1 holds no recognizer, and both of its methods return null.
 */
package lorlatro

import android.graphics.Rect
import features.DetectionFeature
import app.recognition.AreaRecognitionTask
import app.recognition.FrameRecognitionTask
import io.gallero.lorlatro.MRZRecognizer
import io.gallero.lorlatro.model.MRZGenericDocument
import io.gallero.sap.SapManager

/**
 * Recognition entry points called by MrzFrameAnalyzer; recognizeLuma takes width before data,
 * unlike recognizeFrame.
 */
interface LorlaTro {
    fun recognizeFrame(
        data: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
    ): MRZGenericDocument?

    fun recognizeLuma(
        width: Int,
        data: ByteArray,
        height: Int,
        orientation: Int,
    ): MRZGenericDocument?
}

class MrzRecognizerAdapter(val kind: Int) : LorlaTro {
    // kind:
    // 0: recognizes with an MRZRecognizer
    // 1: keeps no recognizer and recognizes nothing

    var recognizer: Any? = null

    /**
     * Every kind except 1 gets a recognizer here, and the casts in kind 0's branches depend on it.
     */
    init {
        when (kind) {
            1 -> {
                // no-op
            }
            else -> {
                this.recognizer = MRZRecognizer()
            }
        }
    }

    override fun recognizeFrame(
        data: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
    ): MRZGenericDocument? {
        return when (kind) {
            0 -> {
                val mrzRecognizer = recognizer as MRZRecognizer
                mrzRecognizer.runDisposing(
                    AreaRecognitionTask(mrzRecognizer, data, width, height, orientation, finderRect, 3)
                ) as MRZGenericDocument?
            }
            else -> {
                // With kind 1 the recognizer is null, so the nullable cast succeeds, the call is
                // skipped and null is returned.
                val sapStub = recognizer as SapManager?
                sapStub?.a(DetectionFeature.MRZRecognition)
                null
            }
        }
    }

    override fun recognizeLuma(
        width: Int,
        data: ByteArray,
        height: Int,
        orientation: Int,
    ): MRZGenericDocument? {
        return when (kind) {
            0 -> {
                val mrzRecognizer = recognizer as MRZRecognizer
                mrzRecognizer.runDisposing(
                    FrameRecognitionTask(mrzRecognizer, data, width, height, orientation, 2)
                ) as MRZGenericDocument?
            }
            else -> {
                val sapStub = recognizer as SapManager?
                sapStub?.a(DetectionFeature.MRZRecognition)
                null
            }
        }
    }
}
