/*
 * Wraps a native scanner behind a handle: nativeCtor creates the native object and dtor releases
 * it. The Kotlin-side config field lets configureNative apply the current settings to a native
 * instance. setConfiguration stores new settings and also pushes them to the current instance.
 * NV21 camera frames go through scanNv21 to native code, which may return null.
 */
package io.gallero.vin

import android.graphics.Rect
import app.nativehandle.AutoDisposingHandle

class NativeTorlaRix : AutoDisposingHandle() {

    companion object {
        const val DEFAULT_OCR_RESOLUTION_LIMIT = 0

        /**
         * Together, the defaults ask for two frames with equal results out of at most three
         * accumulated.
         */
        const val DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT = 2
        const val DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT = 3
    }

    var config = NativeTorlaRixConfig(
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT,
        maximumNumberOfAccumulatedFrames = DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT,
        ocrResolutionLimit = DEFAULT_OCR_RESOLUTION_LIMIT
    )

    override fun ctor(): Long {
        return nativeCtor()
    }

    override fun configureNative(nativeImplPtr: Long) {
        jniSetConfiguration(nativeImplPtr, config)
    }

    /**
     * orientation and finderRect pass to native code unchanged, with the defaults 0 and null.
     */
    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int = 0, finderRect: Rect? = null): NativeVinScanResult? {
        return runDisposing { nativePtr ->
            jniScanNv21(nativePtr, nv21, width, height, orientation, finderRect)
        }
    }

    fun setConfiguration(config: NativeTorlaRixConfig) {
        // The field is stored first, so configureNative uses the new values whenever it next runs.
        this.config = config
        runDisposing { nativePtr ->
            jniSetConfiguration(nativePtr, config)
        }
    }

    private external fun nativeCtor() : Long

    private external fun jniScanNv21(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): NativeVinScanResult?

    private external fun jniSetConfiguration(nativePtr: Long, configuration: NativeTorlaRixConfig)

    external override fun dtor(nativeImplPtr: Long)

}
