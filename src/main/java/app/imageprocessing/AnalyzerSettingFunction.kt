/*
 * Holds one analyzer setting and its value, and applies it to whichever native handle it is later
 * invoked with.
 */
package app.imageprocessing

import io.gallero.sdk.process.NativeDocumentQualityAnalyzer

class AnalyzerSettingFunction(
    private val analyzer: NativeDocumentQualityAnalyzer,
    private val value: Int,
    private val option: Int
) : (Long) -> Unit {
    override fun invoke(nativeHandle: Long) {
        // Only option 0 sets the image size limit; any other option, such as 1 or -1, sets the
        // minimum symbol count.
        when (option) {
            0 -> analyzer.setAnalyzerImageSizeLimit(nativeHandle, value)
            else -> analyzer.setMinEstimatedNumberOfSymbolsForNoDocument(nativeHandle, value)
        }
    }
}
