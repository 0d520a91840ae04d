/*
 * Wraps a native license plate recognizer behind a pointer handle. ctor builds the native instance
 * from the tessdata path, dtor releases it, and configureNative pushes the Kotlin-side
 * configuration to it. Scanning and queue clearing pass the pointer from runDisposing to the
 * matching JNI function. setConfiguration keeps the stored and native settings in step.
 */
package io.gallero.licenseplate

import android.graphics.Rect
import app.nativehandle.AutoDisposingHandle

class NativeLicensePlateScanner(
    val tessDataPath: String,
) : AutoDisposingHandle() {

    /**
     * Supplies the base handle's pointer by delegating to the external ctor with tessDataPath.
     */
    override fun ctor(): Long {
        return ctor(tessDataPath)
    }

    private external fun ctor(
        tessDataPath: String,
    ): Long

    override external fun dtor(nativeImplPtr: Long)
    /**
     * Applies the stored configuration field, so any earlier setConfiguration value carries over
     * to this native instance.
     */
    override fun configureNative(nativeImplPtr: Long) = jniSetConfiguration(nativeImplPtr, configuration)

    private external fun jniSetConfiguration(
        recognizerPtr: Long,
        config: NativeLicensePlateScannerConfig
    )

    // Returns null when no license plate was recognized.
    private external fun jniScanNv21(
        recognizerPtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?
    ): NativeLicensePlateScanResult?

    private external fun jniCleanRecognitionQueue(recognizerPtr: Long)

    // shouldProvideCroppedImage keeps the config's default (true).
    private var configuration: NativeLicensePlateScannerConfig =
        NativeLicensePlateScannerConfig(
            minimumNumberOfRequiredFramesWithEqualScanResult = DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT,
            maximumNumberOfAccumulatedFrames = DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT,
            scannerStrategy = NativeLicensePlateScanStrategy.LicensePlateML.nativeId
        )

    /**
     * orientation defaults to 0 and finderRect to null, and both are passed unchanged to native
     * code.
     */
    fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        finderRect: Rect? = null
    ) = runDisposing {
        jniScanNv21(it, nv21, width, height, orientation, finderRect)
    }

    fun cleanRecognitionQueue() = runDisposing {
        jniCleanRecognitionQueue(it)
    }

    /**
     * The field is assigned first so a later configureNative call reapplies this config rather
     * than the initial one.
     */
    fun setConfiguration(config: NativeLicensePlateScannerConfig) {
        configuration = config
        runDisposing { jniSetConfiguration(it, config) }
    }

    companion object {
        const val DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT = 2
        const val DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT = 3
    }
}
