package vin

import android.graphics.Rect
import app.measurement.Measurement

/** Scans a vehicle identification number in a camera frame; null when none was found. */
interface VinScanner {
    fun detect(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): Measurement?

    /** The engine's minimum number of frames with an equal result. */
    fun setMinimumRequiredResultEquality(value: Int)

    /** The engine's maximum number of accumulated frames. */
    fun setAccumulationThreshold(value: Int)

    fun setOcrResolutionLimit(value: Int)
}
