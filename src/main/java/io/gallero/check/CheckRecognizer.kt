/*
 * Declares a native recognizer whose recognize methods take an instance pointer plus an NV21 frame
 * with its width, height and orientation, and return a Result; ctor and dtor override the
 * AutoDisposingHandle members.
 */
package io.gallero.check

import app.nativehandle.AutoDisposingHandle
import io.gallero.check.model.Result

class CheckRecognizer : AutoDisposingHandle() {

    external fun recognize(
        coreInstancePtr: Long,
        nv21Data: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): Result

    /**
     * Takes the same inputs as recognize, plus an area given as left, top, width and height.
     */
    external fun recognizeInArea(
        coreInstancePtr: Long,
        nv21Data: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        areaLeft: Int,
        areaTop: Int,
        areaWidth: Int,
        areaHeight: Int
    ): Result

    external override fun ctor(): Long

    external override fun dtor(nativeImplPtr: Long)
}
