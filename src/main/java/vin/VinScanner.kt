package vin

import android.graphics.Rect

/** Scans a vehicle identification number in a camera frame; null when none was found. */
interface VinScanner {
    fun detect(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): Any?
}
