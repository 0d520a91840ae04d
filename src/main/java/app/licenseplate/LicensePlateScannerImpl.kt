/*
 * Adapts the native plate scanner to PlateDetector. Detection copies each native result into a
 * LicensePlateScanResult, while every setter stores its value and then rebuilds and pushes the
 * whole native configuration. applyConfiguration reads the lateinit plateType, so setScanStrategy
 * must run before any other setter or release. scanner must be assigned before any call.
 */
package app.licenseplate

import android.graphics.Rect
import io.gallero.licenseplate.NativeLicensePlateScanStrategy
import io.gallero.licenseplate.NativeLicensePlateScanner
import io.gallero.licenseplate.NativeLicensePlateScannerConfig
import platescanner.LicensePlateType

class LicensePlateScannerImpl : PlateDetector {

    lateinit var scanner: NativeLicensePlateScanner

    private var rotation = 0

    private var mode = 0

    private lateinit var plateType: LicensePlateType

    var useRelaxedMatching = false

    /**
     * Returns null when the native scan finds nothing; otherwise every field is copied one to one.
     */
    override fun detect(nv21: ByteArray, imageWidth: Int, imageHeight: Int, bytesPerRow: Int, regionOfInterest: Rect?): LicensePlateScanResult? {
        val nativeResult = scanner.scanNv21(nv21, imageWidth, imageHeight, bytesPerRow, regionOfInterest)
        return nativeResult?.let {
            LicensePlateScanResult(
                countryCode = it.countryCode,
                licensePlate = it.licensePlate,
                rawString = it.rawString,
                confidenceValue = it.confidenceValue,
                validationSuccessful = it.validationSuccessful,
                croppedImage = it.croppedImage
            )
        }
    }

    override fun setMaximumNumberOfAccumulatedFrames(maximumNumberOfAccumulatedFrames: Int) {
        // The accumulated frame limit is kept in rotation and passed on as the configuration's
        // maxSize.
        this.rotation = maximumNumberOfAccumulatedFrames
        applyConfiguration()
    }

    override fun release() {
        // Releasing only turns relaxed matching off and pushes the configuration again; the native
        // scanner itself stays assigned.
        useRelaxedMatching = false
        applyConfiguration()
    }

    override fun setMinNumberOfRequiredFramesWithEqualRecognitionResult(minNumberOfRequiredFramesWithEqualRecognitionResult: Int) {
        // Kept in mode and passed on as minSize.
        this.mode = minNumberOfRequiredFramesWithEqualRecognitionResult
        applyConfiguration()
    }

    override fun setScanStrategy(value: LicensePlateType) {
        plateType = value
        applyConfiguration()
    }

    override fun reset() {
        // Clears queued recognition results without touching the configuration.
        scanner.cleanRecognitionQueue()
    }

    fun applyConfiguration() {
        val minSize = mode
        val maxSize = rotation
        // The when is exhaustive over LicensePlateType, so a new entry will not compile until it
        // is mapped here.
        val strategyId = when (plateType) {
            LicensePlateType.LicensePlateClassic -> NativeLicensePlateScanStrategy.LicensePlateClassic.nativeId
            LicensePlateType.LicensePlateML -> NativeLicensePlateScanStrategy.LicensePlateML.nativeId
        }
        val config = NativeLicensePlateScannerConfig(
            minSize,
            maxSize,
            strategyId,
            useRelaxedMatching
        )
        scanner.setConfiguration(config)
    }
}
