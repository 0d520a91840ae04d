package io.gallero.ehicscanner

import app.nativehandle.AutoDisposingHandle
import ehic.EhicRecognizerParameters
import io.gallero.ehicscanner.model.EhicCountryType
import io.gallero.ehicscanner.model.EhicRecognitionResult

/**
 * JNI-backed recognizer for EHIC cards.
 */
class EhicRecognizer : AutoDisposingHandle() {

    /**
     * Live detection parameters applied to the native instance when it is created.
     */
    lateinit var liveDetectionParameters: EhicRecognizerParameters

    /**
     * Creates the native instance and applies the live detection parameters to it.
     */
    override fun ctor(): Long {
        // liveDetectionParameters must be assigned before this runs, or the lateinit access
        // throws. The parameters reach the native side only here, at creation, so later changes to
        // the property do not affect an existing instance.
        return ctorNative().also { nativePtr ->
            setLiveDetectionParameters(
                nativePtr,
                liveDetectionParameters.acceptedCountries,
                liveDetectionParameters.minBirthYear,
                liveDetectionParameters.maxBirthYear,
                liveDetectionParameters.minExpirationYear,
                liveDetectionParameters.maxExpirationYear,
                liveDetectionParameters.maxCountryDetectionAttempts,
                liveDetectionParameters.maxAccumulatedFrameCount,
                liveDetectionParameters.minEqualFrameCount,
            )
        }
    }

    external override fun dtor(nativeImplPtr: Long)


    /**
     * Creates the native recognizer instance and returns its pointer.
     */
    private external fun ctorNative(): Long

    /**
     * Returns null when the native side yields no result.
     */
    external fun detectAndRecognize(nativePtr: Long, nv21ByteArray: ByteArray, width: Int, height: Int, orientation: Int): EhicRecognitionResult?


    external fun detectAndRecognizeInArea(
        nativePtr: Long, nv21ByteArray: ByteArray, width: Int, height: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int,
        orientation: Int
    ): EhicRecognitionResult?

    /**
     * JNI Method to set the parameters to the corresponding native cpp instance
     *
     */
    external fun setLiveDetectionParameters(
        nativePtr: Long, acceptedCountries: List<EhicCountryType>,
        minBirthYear: Int, maxBirthYear: Int, minExpirationYear: Int, maxExpirationYear: Int,
        maxCountryDetectionAttempts: Int, maxAccumulatedFrameCount: Int, minEqualFrameCount: Int
    )

}
