/*
 * Carries one preview frame's bytes together with its size, orientation, finder and visible
 * rectangles, and the finder's inner and outer pixel thresholds.
 */
package app.camera4

import android.graphics.Rect
import android.graphics.RectF

class Frame constructor(
    val frame: ByteArray,
    val width: Int,
    val height: Int,
    val frameOrientation: Int,
    val finderRect: Rect?,
    val visibleRect: RectF?,
    val finderInnerThresholdPx: Int,
    val finderOuterThresholdPx: Int,
) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        val frame1 = o?.javaClass
        // Requires the exact class, so a subclass instance never equals a Frame.
        if (Frame::class.java != frame1) return false

        val that = o as Frame

        // Only the byte array's length is compared, not its contents. Two frames with the same
        // length and metadata are equal even if their bytes differ, and hashCode also uses the
        // length, so the two stay consistent.
        if (frame.size != that.frame.size) return false
        if (width != that.width) return false
        if (height != that.height) return false
        if (frameOrientation != that.frameOrientation) return false
        if (finderRect != that.finderRect) return false
        if (visibleRect != that.visibleRect) return false
        if (finderInnerThresholdPx != that.finderInnerThresholdPx) return false
        if (finderOuterThresholdPx != that.finderOuterThresholdPx) return false

        return true
    }

    override fun hashCode(): Int {
        var result = frame.size
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + frameOrientation
        result = 31 * result + (finderRect?.hashCode() ?: 0)
        result = 31 * result + (visibleRect?.hashCode() ?: 0)
        result = 31 * result + finderInnerThresholdPx
        result = 31 * result + finderOuterThresholdPx
        return result
    }

    override fun toString(): String {
        // contentToString prints every byte, so the string grows with the frame size.
        return "Frame(frame=${frame.contentToString()}, width=$width, height=$height, frameOrientation=$frameOrientation, finderRect=$finderRect, visibleRect=$visibleRect, finderInnerThresholdPx=$finderInnerThresholdPx, finderOuterThresholdPx=$finderOuterThresholdPx)"
    }
}
