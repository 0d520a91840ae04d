package io.gallero.sdk.process

import app.nativehandle.AutoDisposingHandle
import io.gallero.sdk.process.model.DocumentQuality

/**
 * Rates how well a page image can be read. The app runs the native calls through runDisposing
 * with the handle (QualityAnalyzeFunction, AnalyzerSettingFunction).
 */
class NativeDocumentQualityAnalyzer : AutoDisposingHandle() {

    override external fun ctor(): Long

    override external fun dtor(nativeHandle: Long)

    external fun analyzeNv21(nativeHandle: Long, nv21: ByteArray, width: Int, height: Int, stride: Int): DocumentQuality?

    external fun analyzeBGR(nativeHandle: Long, bgr: ByteArray, width: Int, height: Int, stride: Int): DocumentQuality?

    external fun analyzeJPEG(nativeHandle: Long, jpeg: ByteArray, width: Int, height: Int, stride: Int): DocumentQuality?

    /** Images are scaled down to this many pixels on the longer side before analysis. */
    external fun setAnalyzerImageSizeLimit(nativeHandle: Long, maxImageSize: Int)

    /** Fewer estimated symbols than this means there is no document. */
    external fun setMinEstimatedNumberOfSymbolsForNoDocument(nativeHandle: Long, symbols: Int)
}
