/*
 * Detection callback handed to runDisposing. Given the native pointer, it decodes the encoded
 * bytes into an ARGB_8888 bitmap, runs ContourDetector.detect on it, and then recycles that
 * bitmap.
 */
package io.gallero.sdk.core.contourdetector

internal class DataDetectTask(private val data: ByteArray, private val detector: ContourDetector) :
    Function1<Long, DetectionResult> {
    override fun invoke(nativeImplPtr: Long): DetectionResult {
        return invokeNative(nativeImplPtr)
    }

    private fun invokeNative(nativeImplPtr: Long): DetectionResult {
        val bitmap = ContourDetector.createBitmapFromEncodedData(data)
        val result = detector.detect(nativeImplPtr, bitmap)
        bitmap.recycle()
        return result
    }
}
