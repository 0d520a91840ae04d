/*
 * Backs the EhicRecognizer2 interface with one of two targets chosen by the constructor that ran.
 * Each method switches on mode and casts target to the expected type on every call. The frame
 * methods hand back the task result cast to EhicRecognitionResult?, so callers get null when the
 * recognizer yields nothing and always get null in mode 1.
 */
package app.normedor

import android.graphics.Rect
import features.DetectionFeature
import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sap.SapManager
import ehic.EhicRecognizerParameters
import recognition.OcrNv21AreaTask
import recognition.PdfAddPageNv21Task

// Mode 0 delegates to an EhicRecognizer held in target; mode 1 holds a SapManager,
// only checks the feature with it and yields no result.
class RecognizerAdapter : EhicRecognizer2 {

    @JvmField
    val mode: Int

    /**
     * The no-argument constructor leaves this null, so in mode 0 it must hold an EhicRecognizer
     * before any call, or the non-null cast throws.
     */
    @JvmField
    var target: Any? = null

    constructor() {
        mode = 0
    }

    constructor(sapManager: SapManager?) {
        mode = 1
        // A null manager is accepted, and the safe calls in mode 1 then do nothing.
        target = sapManager
    }

    override fun setCallback(parameters: EhicRecognizerParameters) {
        when (mode) {
            0 -> {
                val recognizer = target as EhicRecognizer
                recognizer.liveDetectionParameters = parameters
                // The parameters are both stored on the recognizer and passed field by field,
                // together with the value runDisposing hands to the block.
                recognizer.runDisposing {
                    recognizer.setLiveDetectionParameters(
                        it, parameters.acceptedCountries, parameters.minBirthYear, parameters.maxBirthYear,
                        parameters.minExpirationYear, parameters.maxExpirationYear,
                        parameters.maxCountryDetectionAttempts, parameters.maxAccumulatedFrameCount,
                        parameters.minEqualFrameCount
                    )
                }
            }
            else -> (target as SapManager?)?.a(DetectionFeature.EHICRecognition)
        }
    }

    override fun recognizeFrame(
            width: Int,
            image: ByteArray,
            height: Int,
            frameOrientation: Int
    ): EhicRecognitionResult? = when (mode) {
        0 -> {
            val recognizer = target as EhicRecognizer
            recognizer.runDisposing(PdfAddPageNv21Task(recognizer, image, width, height, frameOrientation, 1)) as EhicRecognitionResult?
        }
        else -> {
            (target as SapManager?)?.a(DetectionFeature.EHICRecognition)
            null
        }
    }

    override fun recognizeRegion(
            image: ByteArray,
            width: Int,
            height: Int,
            frameOrientation: Int,
            finderRect: Rect
    ): EhicRecognitionResult? = when (mode) {
        0 -> {
            val recognizer = target as EhicRecognizer
            // finderRect comes before frameOrientation here, the reverse of this method's
            // parameter order.
            recognizer.runDisposing(OcrNv21AreaTask(recognizer, image, width, height, finderRect, frameOrientation)) as EhicRecognitionResult?
        }
        else -> {
            (target as SapManager?)?.a(DetectionFeature.EHICRecognition)
            null
        }
    }
}
