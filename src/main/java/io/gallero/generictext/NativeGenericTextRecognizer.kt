/*
 * Kotlin side of a native text recognizer. The external JNI functions do the work, and each one
 * receives the native pointer that runDisposing or configureNative supplies. The configuration
 * field holds the settings that both configureNative and setConfiguration send to native code.
 * scanNv21 passes in an NV21 frame and returns a NativeTextRecognitionResult.
 */
package io.gallero.generictext

import android.graphics.Rect
import app.nativehandle.AutoDisposingHandle

class NativeGenericTextRecognizer
: AutoDisposingHandle() {
    @JvmField
    var configuration = NativeGenericTextRecognizerConfig(
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT,
            maximumNumberOfAccumulatedFrames = DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT,
            ocrResolutionLimit = DEFAULT_OCR_RESOLUTION_LIMIT,
            matchSubstringForPattern = false
    )

    override fun ctor() = nativeCtor()

    override fun configureNative(nativeImplPtr: Long) {
        jniSetConfiguration(nativeImplPtr, configuration)
    }

    // Orientation defaults to 0 and finderRect defaults to null; both go to native code unchanged.
    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int = 0, finderRect: Rect? = null) = runDisposing {
        jniScanNv21(it, nv21, width, height, orientation, finderRect)
    }

    fun setConfiguration(config: NativeGenericTextRecognizerConfig) {
        // The field is set before the native call, so a later configureNative also sends this
        // config.
        configuration = config
        runDisposing {
            jniSetConfiguration(it, config)
        }
    }

    fun cleanRecognitionQueue() {
        runDisposing { jniCleanRecognitionQueue(it) }
    }

    private external fun jniSetConfiguration(recognizerPtr: Long, config: NativeGenericTextRecognizerConfig)

    private external fun nativeCtor(): Long

    private external fun jniCleanRecognitionQueue(recognizerPtr: Long)

    private external fun jniScanNv21(recognizerPtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): NativeTextRecognitionResult

    override external fun dtor(nativeImplPtr: Long)

    companion object {
        // With the defaults, a result needs 2 equal frames out of at most 3 accumulated ones.
        const val DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT = 2
        const val DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT = 3
        const val DEFAULT_OCR_RESOLUTION_LIMIT = 0
    }
}
