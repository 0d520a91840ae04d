/*
 * Wraps a native text-orientation recognizer. The ctor and dtor overrides connect
 * AutoDisposingHandle to the native constructor, which takes the tessdata path and returns a Long
 * handle, and to the native destructor. Both recognition calls go through runDisposing, which
 * passes that pointer to a function. The JPEG path uses RecognizeJpegFunction and the bitmap path
 * uses a lambda. Each converts the native integer with TextOrientation.fromNativeValue.
 */
package io.gallero.textorientation

import android.graphics.Bitmap
import io.gallero.textorientation.model.TextOrientation
import app.nativehandle.AutoDisposingHandle

/**
 * Recognizes the text rotation angle.
 */
class TextOrientationRecognizer(private val tessDataPath: String) : AutoDisposingHandle() {
    override fun ctor() = ctor(tessDataPath)
    private external fun ctor(tessDataPath: String): Long
    override external fun dtor(recognizerPtr: Long)

    fun recognizeJPEG(jpeg: ByteArray, width: Int, height: Int, requestedConfidence: Float): TextOrientation =
        runDisposing(RecognizeJpegFunction(this, jpeg, width, height, requestedConfidence))

    fun recognizeBitmap(bitmap: Bitmap, requestedConfidence: Float): TextOrientation =
        runDisposing {
            val nativeResult = recognizeBitmapNative(it, bitmap, requestedConfidence)
            TextOrientation.fromNativeValue(nativeResult)
        }

    private external fun recognizeBitmapNative(
        recognizerPtr: Long,
        image: Bitmap,
        requestedConfidence: Float
    ): Int
    /**
     * Internal rather than private so RecognizeJpegFunction can call it.
     */
    internal external fun recognizeJPEGNative(
        recognizerPtr: Long,
        jpeg: ByteArray,
        width: Int,
        height: Int,
        requestedConfidence: Float
    ): Int
}
