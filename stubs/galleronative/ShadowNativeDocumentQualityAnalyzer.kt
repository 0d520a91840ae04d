// Stand-in for the scanning SDK's native library (see README "Stand-ins"): the document quality
// analyzer, as a Robolectric shadow computed from the pixels: it counts symbol-sized dark blobs
// (no document below the minimum) and grades the sharpness of their edges.
package galleronative

import io.gallero.sdk.process.NativeDocumentQualityAnalyzer
import io.gallero.sdk.process.model.DocumentQuality
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlin.math.abs
import kotlin.math.max

@Implements(NativeDocumentQualityAnalyzer::class)
class ShadowNativeDocumentQualityAnalyzer {
    private var sizeLimit = 2000
    private var minSymbols = 20

    @Implementation
    protected fun ctor(): Long = NativeHandles.next()

    @Implementation
    protected fun dtor(nativeHandle: Long) {}

    @Implementation
    protected fun setAnalyzerImageSizeLimit(nativeHandle: Long, maxImageSize: Int) { sizeLimit = maxImageSize }

    @Implementation
    protected fun setMinEstimatedNumberOfSymbolsForNoDocument(nativeHandle: Long, symbols: Int) { minSymbols = symbols }

    @Implementation
    protected fun analyzeNv21(nativeHandle: Long, nv21: ByteArray, width: Int, height: Int, stride: Int): DocumentQuality? {
        val rowStride = if (stride > 0) stride else width
        return analyze(IntArray(width * height) { nv21[(it / width) * rowStride + it % width].toInt() and 0xff }, width, height)
    }

    @Implementation
    protected fun analyzeBGR(nativeHandle: Long, bgr: ByteArray, width: Int, height: Int, stride: Int): DocumentQuality? {
        val rowStride = if (stride > 0) stride else width * 3
        return analyze(IntArray(width * height) {
            val o = (it / width) * rowStride + (it % width) * 3
            ((bgr[o + 2].toInt() and 0xff) * 299 + (bgr[o + 1].toInt() and 0xff) * 587 + (bgr[o].toInt() and 0xff) * 114) / 1000
        }, width, height)
    }

    @Implementation
    protected fun analyzeJPEG(nativeHandle: Long, jpeg: ByteArray, width: Int, height: Int, stride: Int): DocumentQuality? {
        val image = ImageIO.read(ByteArrayInputStream(jpeg)) ?: return null
        val argb = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        return analyze(IntArray(argb.size) { Pixels.luma(argb[it]) }, image.width, image.height)
    }

    private fun analyze(full: IntArray, fullWidth: Int, fullHeight: Int): DocumentQuality {
        val step = max(1, (max(fullWidth, fullHeight) + sizeLimit - 1) / sizeLimit)
        val w = fullWidth / step
        val h = fullHeight / step
        if (w < 3 || h < 3) return DocumentQuality.NO_DOCUMENT
        val gray = IntArray(w * h) { full[(it / w) * step * fullWidth + (it % w) * step] }
        val mean = gray.average()
        val dark = BooleanArray(gray.size) { gray[it] < mean - 40 }
        // Symbol-sized blobs: 4-connected dark regions between 4 pixels and 2% of the image.
        val seen = BooleanArray(gray.size)
        val stack = IntArray(gray.size)
        var symbols = 0
        for (start in gray.indices) {
            if (!dark[start] || seen[start]) continue
            var top = 0
            var size = 0
            stack[top++] = start; seen[start] = true
            while (top > 0) {
                val i = stack[--top]; size++
                val x = i % w; val y = i / w
                for (n in intArrayOf(if (x > 0) i - 1 else -1, if (x < w - 1) i + 1 else -1, if (y > 0) i - w else -1, if (y < h - 1) i + w else -1)) {
                    if (n >= 0 && dark[n] && !seen[n]) { seen[n] = true; stack[top++] = n }
                }
            }
            if (size >= 4 && size < gray.size / 50) symbols++
        }
        if (symbols < minSymbols) return DocumentQuality.NO_DOCUMENT
        // Sharpness: mean of the strongest 1% horizontal gradients, 0..255.
        val gradients = IntArray(gray.size) { if (it % w == w - 1) 0 else abs(gray[it + 1] - gray[it]) }.sortedDescending()
        val sharpness = gradients.take(max(1, gradients.size / 100)).average()
        return when {
            sharpness > 160 -> DocumentQuality.EXCELLENT
            sharpness > 120 -> DocumentQuality.GOOD
            sharpness > 80 -> DocumentQuality.REASONABLE
            sharpness > 40 -> DocumentQuality.POOR
            else -> DocumentQuality.VERY_POOR
        }
    }
}
