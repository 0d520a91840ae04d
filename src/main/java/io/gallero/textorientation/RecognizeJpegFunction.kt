/*
 * Packages a JPEG recognition request as a function of the native recognizer pointer, so that
 * runDisposing can run it. It calls the native JPEG routine and maps the integer result to a
 * TextOrientation.
 */
package io.gallero.textorientation

import io.gallero.textorientation.model.TextOrientation

internal class RecognizeJpegFunction(
    private val recognizer: TextOrientationRecognizer,
    private val jpeg: ByteArray,
    private val width: Int,
    private val height: Int,
    private val requestedConfidence: Float
) : (Long) -> TextOrientation {
    override fun invoke(recognizerPtr: Long): TextOrientation {
        val nativeResult = recognizer.recognizeJPEGNative(recognizerPtr, jpeg, width, height, requestedConfidence)
        return TextOrientation.fromNativeValue(nativeResult)
    }
}
