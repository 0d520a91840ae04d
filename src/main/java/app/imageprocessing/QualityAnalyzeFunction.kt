/*
 * Captures one image buffer and its layout, and runs a quality analysis on it against whichever
 * native handle it is later invoked with.
 */
package app.imageprocessing

import io.gallero.sdk.process.NativeDocumentQualityAnalyzer

class QualityAnalyzeFunction(
    private val analyzer: NativeDocumentQualityAnalyzer,
    private val bytes: ByteArray,
    private val width: Int,
    private val height: Int,
    private val stride: Int,
    private val format: Int
) : (Long) -> Any? {
    override fun invoke(nativeHandle: Long): Any? {
        // Format 0 is read as NV21 and 1 as BGR, while every other value falls through to JPEG,
        // with the same width, height and stride passed in each case.
        return when (format) {
            0 -> analyzer.analyzeNv21(nativeHandle, bytes, width, height, stride)
            1 -> analyzer.analyzeBGR(nativeHandle, bytes, width, height, stride)
            else -> analyzer.analyzeJPEG(nativeHandle, bytes, width, height, stride)
        }
    }
}
