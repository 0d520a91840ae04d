package app.licenseplate

import android.graphics.Rect
import io.gallero.licenseplate.NativeLicensePlateScanStrategy
import io.gallero.licenseplate.NativeLicensePlateScanner
import io.gallero.licenseplate.NativeLicensePlateScannerConfig

/**
 * Every setter stores its value and immediately pushes a full configuration to the native scanner.
 */
class LicensePlateScannerImpl : PlateDetector {

    /**
     * Set scanner and plateType before detect or any setter, since applyConfiguration reads both
     * and lateinit access throws otherwise.
     */
    lateinit var scanner: NativeLicensePlateScanner

    private var rotation = 0

    private var mode = 0

    private lateinit var plateType: PlateTypeMapping

    var useRelaxedMatching = false

    override fun detect(nv21: ByteArray, imageWidth: Int, imageHeight: Int, bytesPerRow: Int, regionOfInterest: Rect?): LicensePlateScanResult? {
        val nativeResult = scanner.scanNv21(nv21, imageWidth, imageHeight, bytesPerRow, regionOfInterest)
        // A null native result yields null.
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

    override fun setRotation(rotation: Int) {
        this.rotation = rotation
        applyConfiguration()
    }

    override fun release() {
        useRelaxedMatching = false
        applyConfiguration()
    }

    override fun setMode(mode: Int) {
        this.mode = mode
        applyConfiguration()
    }

    override fun setPlateType(value: PlateTypeMapping) {
        plateType = value
        applyConfiguration()
    }

    /**
     * Clears the native recognition queue and leaves the configuration unchanged.
     */
    override fun reset() {
        scanner.cleanRecognitionQueue()
    }

    fun applyConfiguration() {
        val minSize = mode
        val maxSize = rotation
        // The when is exhaustive over PlateTypeMapping, so a new entry will not compile until it
        // is mapped here.
        val strategyId = when (plateType) {
            PlateTypeMapping.LICENSE_PLATE_CLASSIC -> NativeLicensePlateScanStrategy.LicensePlateClassic.getNativeId()
            PlateTypeMapping.LICENSE_PLATE_ML -> NativeLicensePlateScanStrategy.LicensePlateML.getNativeId()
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
