package app.licenseplate

import android.graphics.Rect

/**
 * Detector that always returns null and ignores every configuration call.
 */
class NoOpLicensePlateScanner : PlateDetector {

    override fun detect(nv21: ByteArray, imageWidth: Int, imageHeight: Int, bytesPerRow: Int, regionOfInterest: Rect?): LicensePlateScanResult? {

        return null
    }

    override fun setRotation(rotation: Int) {
    }

    override fun release() {
    }

    override fun setMode(mode: Int) {
    }

    override fun setPlateType(plateType: PlateTypeMapping) {
    }

    override fun reset() {
    }
}
