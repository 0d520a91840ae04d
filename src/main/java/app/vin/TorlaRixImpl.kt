package app.vin

import android.graphics.Rect
import app.measurement.Measurement
import io.gallero.vin.NativeTorlaRix
import vin.VinScanner

/**
 * The licensed VIN scanner over the native engine: each setter sends the engine its whole
 * configuration with the one value changed.
 */
class TorlaRixImpl : VinScanner {

    lateinit var scanner: NativeTorlaRix

    /** Set by the provider as it sets the text recognizer's; the engine's configuration has no such fields. */
    var mode: Int = 0
    var minLength: Int = 0

    override fun detect(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): Measurement? =
        scanner.scanNv21(nv21, width, height, orientation, finderRect)?.let {
            Measurement(it.rawString, it.confidenceValue, it.validationSuccessful)
        }

    override fun setMinimumRequiredResultEquality(value: Int) {
        scanner.setConfiguration(scanner.config.copy(minimumNumberOfRequiredFramesWithEqualRecognitionResult = value))
    }

    override fun setAccumulationThreshold(value: Int) {
        scanner.setConfiguration(scanner.config.copy(maximumNumberOfAccumulatedFrames = value))
    }

    override fun setOcrResolutionLimit(value: Int) {
        scanner.setConfiguration(scanner.config.copy(ocrResolutionLimit = value))
    }
}
