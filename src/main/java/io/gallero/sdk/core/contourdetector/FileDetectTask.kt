package io.gallero.sdk.core.contourdetector

/**
 * Detection callback handed to runDisposing. It decodes the named file into an ARGB_8888 bitmap,
 * runs ContourDetector.detect with the native pointer, and then recycles the bitmap.
 */
internal class FileDetectTask(private val fileName: String, private val detector: ContourDetector) :
    Function1<Long, DetectionResult> {
    override fun invoke(nativeImplPtr: Long): DetectionResult {
        return invokeNative(nativeImplPtr)
    }

    private fun invokeNative(nativeImplPtr: Long): DetectionResult {
        // Throws IOException when the file cannot be decoded, so no native detection runs in that
        // case.
        val bitmap = ContourDetector.createBitmapFromEncodedFile(fileName)
        val result = detector.detect(nativeImplPtr, bitmap)
        bitmap.recycle()
        return result
    }
}
