/*
 * PlateDetector that recognizes nothing: every configuration call is ignored and detection never
 * yields a result.
 */
package app.licenseplate

import android.graphics.Rect
import platescanner.LicensePlateType

class NoOpLicensePlateScanner : PlateDetector {

    override fun detect(nv21: ByteArray, imageWidth: Int, imageHeight: Int, bytesPerRow: Int, regionOfInterest: Rect?): LicensePlateScanResult? {

        // Always null, matching what LicensePlateScannerImpl returns when its native scan finds no
        // plate.
        return null
    }

    override fun setMaximumNumberOfAccumulatedFrames(maximumNumberOfAccumulatedFrames: Int) {
    }

    override fun release() {
    }

    override fun setMinNumberOfRequiredFramesWithEqualRecognitionResult(minNumberOfRequiredFramesWithEqualRecognitionResult: Int) {
    }

    override fun setScanStrategy(scanStrategy: LicensePlateType) {
    }

    override fun reset() {
    }
}
