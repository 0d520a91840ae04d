// Stand-in for the scanning SDK's native library (see README "Stand-ins"): the contour detector's
// native methods, as a Robolectric shadow. It finds the page from the image's own pixels: the
// largest region brighter than the Otsu threshold, and its four extreme corners.
package galleronative

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

@Implements(ContourDetector::class)
class ShadowContourDetector {
    private var acceptedSizeScore = 80.0
    private var acceptedAngleScore = 75.0
    private var acceptedBrightnessThreshold = 50
    private var requiredAspectRatios: List<PageAspectRatio> = emptyList()
    private var rectOfInterest = doubleArrayOf(0.0, 0.0, 1.0, 1.0)

    @Implementation
    protected fun ctor(useMlBased: Boolean): Long = NativeHandles.next()

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun detect(ptr: Long, bitmap: Bitmap): DetectionResult =
        detectGray(Pixels.gray(bitmap), bitmap.width, bitmap.height)

    @Implementation
    protected fun detectNV21(ptr: Long, nv21: ByteArray, width: Int, height: Int): DetectionResult =
        detectGray(Pixels.grayOfNv21(nv21, width, height), width, height)

    @Implementation
    protected fun detectNV21InArea(
        ptr: Long, nv21: ByteArray, width: Int, height: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, orientation: Int
    ): DetectionResult {
        val gray = Pixels.grayOfNv21(nv21, width, height)
        val area = IntArray(areaWidth * areaHeight) { gray[(areaTop + it / areaWidth) * width + areaLeft + it % areaWidth] }
        return detectGray(area, areaWidth, areaHeight)
    }

    @Implementation
    protected fun resetPolygonHistory(ptr: Long) {}

    @Implementation
    protected fun setAcceptedAngleScore(ptr: Long, value: Double) { acceptedAngleScore = value }

    @Implementation
    protected fun setAcceptedBrightnessThreshold(ptr: Long, value: Int) { acceptedBrightnessThreshold = value }

    @Implementation
    protected fun setAcceptedSizeScore(ptr: Long, value: Double) { acceptedSizeScore = value }

    @Implementation
    protected fun setRectOfInterest(ptr: Long, x: Double, y: Double, width: Double, height: Double) {
        rectOfInterest = doubleArrayOf(x, y, width, height)
    }

    @Implementation
    protected fun setRequiredAspectRatios(ptr: Long, ratios: List<PageAspectRatio>) { requiredAspectRatios = ratios }

    private fun detectGray(full: IntArray, fullWidth: Int, fullHeight: Int): DetectionResult {
        // Work on at most 256 px per side.
        val step = max(1, (max(fullWidth, fullHeight) + 255) / 256)
        val w = fullWidth / step
        val h = fullHeight / step
        if (w < 4 || h < 4) return DetectionResult(DocumentDetectionStatus.ERROR_NOTHING_DETECTED, emptyList(), emptyList(), emptyList())
        val gray = IntArray(w * h) { full[(it / w) * step * fullWidth + (it % w) * step] }
        if (gray.average() < acceptedBrightnessThreshold && gray.max() < 2 * acceptedBrightnessThreshold) {
            return DetectionResult(DocumentDetectionStatus.ERROR_TOO_DARK, emptyList(), emptyList(), emptyList())
        }
        val threshold = otsu(gray)
        val region = largestRegion(gray, w, h, threshold)
        val fraction = region.size.toDouble() / (w * h)
        if (region.isEmpty() || fraction < 0.02 || fraction > 0.98) {
            return DetectionResult(DocumentDetectionStatus.ERROR_NOTHING_DETECTED, emptyList(), emptyList(), emptyList())
        }
        var tl = region[0]; var tr = region[0]; var br = region[0]; var bl = region[0]
        for (i in region) {
            val x = i % w; val y = i / w
            if (x + y < tl % w + tl / w) tl = i
            if (x + y > br % w + br / w) br = i
            if (x - y > tr % w - tr / w) tr = i
            if (x - y < bl % w - bl / w) bl = i
        }
        val polygon = listOf(tl, tr, br, bl).map { PointF((it % w + 0.5f) / w, (it / w + 0.5f) / h) }
        val (pTl, pTr, pBr, pBl) = polygon
        return DetectionResult(
            status(polygon, fullWidth, fullHeight), polygon,
            listOf(Line2D(pTl, pTr), Line2D(pBl, pBr)), listOf(Line2D(pTl, pBl), Line2D(pTr, pBr)),
        )
    }

    private fun status(p: List<PointF>, width: Int, height: Int): DocumentDetectionStatus {
        // Shoelace area in 0..1 coordinates; half of the frame gives the full size score.
        var area = 0.0
        for (i in 0 until 4) { val a = p[i]; val b = p[(i + 1) % 4]; area += a.x * b.y - b.x * a.y }
        val sizeScore = min(100.0, abs(area) / 2 * 200)
        if (sizeScore < acceptedSizeScore) return DocumentDetectionStatus.OK_BUT_TOO_SMALL
        var worst = 0.0
        for (i in 0 until 4) {
            val prev = p[(i + 3) % 4]; val cur = p[i]; val next = p[(i + 1) % 4]
            val ax = (prev.x - cur.x) * width.toDouble(); val ay = (prev.y - cur.y) * height.toDouble()
            val bx = (next.x - cur.x) * width.toDouble(); val by = (next.y - cur.y) * height.toDouble()
            val cos = (ax * bx + ay * by) / (hypot(ax, ay) * hypot(bx, by))
            worst = max(worst, abs(Math.toDegrees(acos(cos.coerceIn(-1.0, 1.0))) - 90))
        }
        if (100 - worst * 100 / 90 < acceptedAngleScore) return DocumentDetectionStatus.OK_BUT_BAD_ANGLES
        if (requiredAspectRatios.isNotEmpty()) {
            val pw = (hypot((p[1].x - p[0].x) * width.toDouble(), (p[1].y - p[0].y) * height.toDouble()) +
                hypot((p[2].x - p[3].x) * width.toDouble(), (p[2].y - p[3].y) * height.toDouble())) / 2
            val ph = (hypot((p[3].x - p[0].x) * width.toDouble(), (p[3].y - p[0].y) * height.toDouble()) +
                hypot((p[2].x - p[1].x) * width.toDouble(), (p[2].y - p[1].y) * height.toDouble())) / 2
            val ratio = min(pw, ph) / max(pw, ph)
            val fits = requiredAspectRatios.any {
                abs(min(it.width, it.height) / max(it.width, it.height) - ratio) < 0.1
            }
            if (!fits) return DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO
        }
        val cx = p.sumOf { it.x.toDouble() } / 4
        val cy = p.sumOf { it.y.toDouble() } / 4
        val (rx, ry, rw, rh) = rectOfInterest.toList()
        if (cx < rx || cy < ry || cx > rx + rw || cy > ry + rh) return DocumentDetectionStatus.OK_BUT_OFF_CENTER
        return DocumentDetectionStatus.OK
    }

    private fun otsu(gray: IntArray): Int {
        val hist = IntArray(256)
        gray.forEach { hist[it]++ }
        val total = gray.size
        var sum = 0.0
        for (i in 0..255) sum += i.toDouble() * hist[i]
        var sumB = 0.0; var wB = 0; var best = 0.0; var threshold = 127
        for (t in 0..255) {
            wB += hist[t]
            if (wB == 0) continue
            val wF = total - wB
            if (wF == 0) break
            sumB += t.toDouble() * hist[t]
            val mB = sumB / wB
            val mF = (sum - sumB) / wF
            val between = wB.toDouble() * wF * (mB - mF) * (mB - mF)
            if (between > best) { best = between; threshold = t }
        }
        return threshold
    }

    /** Pixel indexes of the largest 4-connected region above the threshold. */
    private fun largestRegion(gray: IntArray, w: Int, h: Int, threshold: Int): IntArray {
        val seen = BooleanArray(gray.size)
        var best = IntArray(0)
        val stack = IntArray(gray.size)
        for (start in gray.indices) {
            if (seen[start] || gray[start] <= threshold) continue
            var top = 0; var count = 0
            val members = ArrayList<Int>()
            stack[top++] = start; seen[start] = true
            while (top > 0) {
                val i = stack[--top]
                members.add(i); count++
                val x = i % w; val y = i / w
                if (x > 0) push(i - 1, gray, threshold, seen, stack, top).also { top = it }
                if (x < w - 1) push(i + 1, gray, threshold, seen, stack, top).also { top = it }
                if (y > 0) push(i - w, gray, threshold, seen, stack, top).also { top = it }
                if (y < h - 1) push(i + w, gray, threshold, seen, stack, top).also { top = it }
            }
            if (count > best.size) best = members.toIntArray()
        }
        return best
    }

    private fun push(i: Int, gray: IntArray, threshold: Int, seen: BooleanArray, stack: IntArray, top: Int): Int {
        if (seen[i] || gray[i] <= threshold) return top
        seen[i] = true
        stack[top] = i
        return top + 1
    }
}
