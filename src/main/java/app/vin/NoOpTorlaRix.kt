package app.vin

import android.graphics.Rect
import app.measurement.Measurement
import vin.VinScanner

/**
 * The VIN scanner the SDK gives when VIN scanning is not licensed: it finds nothing, and every
 * setter is ignored.
 */
class NoOpTorlaRix : VinScanner {
    override fun detect(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): Measurement? = null
    override fun setMinimumRequiredResultEquality(value: Int) {}
    override fun setAccumulationThreshold(value: Int) {}
    override fun setOcrResolutionLimit(value: Int) {}
}
