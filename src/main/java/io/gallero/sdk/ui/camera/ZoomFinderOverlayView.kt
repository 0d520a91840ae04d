package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.graphics.Insets
import app.camera3.UiZoomListener
import runnables.FieldsUpdater
import kotlin.math.roundToInt

/**
 * A finder overlay view with a zoom effect on the finder area.
 * Changes of [zoomLevel] recalculate the finder area size.
 */
class ZoomFinderOverlayView constructor(context: Context, attr: AttributeSet?) :
    FinderOverlayView(context, attr) {

    companion object {
        const val DEFAULT_ZOOM_VALUE = 0
    }

    var zoomModeEnabled: Boolean = false
    /**
     * Current zoom level of the finder area, kept within 1..100.
     */
    var zoomLevel: Float = 1f
        set(value) {
            // Values outside 1..100 are clamped, e.g. 0.5 becomes 1 and 250 becomes 100.
            val newValue = value.coerceIn(1f, 100f)
            // The posted runnable runs on a later loop pass, after field holds the clamped value.
            post(FieldsUpdater(this, 12))
            field = newValue
        }

    override fun calculateInsets(): Insets {
        val viewSize = calculateViewSize()
        val width = viewSize.first
        val height = viewSize.second

        // This is half of the spare space on each side, e.g. measuredHeight 1000 and height 800
        // give 100.
        val margin = (measuredHeight - height) / 2
        val outerMargin = (measuredWidth - width) / 2

        // Summed insets are not available to the finder area
        val widthPadding = sumInsets.left + sumInsets.right
        val heightPadding = sumInsets.top + sumInsets.bottom

        // Inner width and height without the summed insets
        val innerWidth = width - widthPadding
        val innerHeight = height - heightPadding

        // Interim values for calculating rect factors
        val minValue = minOf(fixedFinderHeightInPx.takeIf { it > 0 } ?: 100, height.takeIf { it > 0 } ?: 100)
        // This is width/height of the first required ratio, e.g. 4:1 gives 4.0. Without one it is
        // 6.0.
        val absoluteRequiredAspectRatio : Double = requiredAspectRatiosInternal?.getOrNull(0)?.run {
            this.width.toDouble() / this.height.toDouble()
        } ?: 6.0

        var top = 0
        var bottom = 0
        var left = 0
        var right = 0

        // This is integer division: fixedFinderWidthInPx 600 with minValue 100 gives 6, which
        // matches the default 6.0 truncated, so all insets stay 0.
        if (fixedFinderWidthInPx / minValue != absoluteRequiredAspectRatio.toInt()) {
            // Calculate default rect values and multiply to zoom level
            var calculatedHeight = (minValue.toFloat() * zoomLevel).toInt()
            var calculatedWidth = (absoluteRequiredAspectRatio * calculatedHeight).toInt()

            // in case the inner width is less than real rect width, we must reduce rect to the inner width.
            if (innerWidth < calculatedWidth) {
                calculatedWidth = innerWidth
                calculatedHeight = (innerWidth / absoluteRequiredAspectRatio).roundToInt()
            }

            // Center the rect within the inner area
            val innerMargin = (innerHeight - calculatedHeight) / 2
            val innerOuterMargin = (innerWidth - calculatedWidth) / 2

            // Calculate insets
            top =
                maxOf(safeAreaInsets.top, margin) + (finderInsets.top + innerMargin)
            bottom =
                maxOf(safeAreaInsets.bottom, margin) + (finderInsets.bottom + innerMargin)
            left =
                maxOf(safeAreaInsets.left, outerMargin) + (finderInsets.left + innerOuterMargin)
            right =
                maxOf(safeAreaInsets.right, outerMargin) + (finderInsets.right + innerOuterMargin)
        }

        // return results
        return Insets.of(left, top, right, bottom)
    }

    override fun updateLayout() {
        // calculate paddings
        val insets = calculateInsets()

        // pass insets to the overlay
        overlayTopPadding = insets.top
        overlayBottomPadding = insets.bottom
        overlayLeftPadding = insets.left
        overlayRightPadding = insets.right

        // Every listener receives this same snapshot of the zoom level.
        val zoom = zoomLevel

        delegates.forEach {
            // pass the zoom level to every listener
            it.setUiZoomLevel(zoom)
        }
        // The finder placeholder is placed after this layout pass has finished.
        post { layoutFinderPlaceholder() }

        refreshOverlay()

        // render view
        invalidate()
    }

    // listeners that receive the current zoom level
    private val delegates: MutableSet<UiZoomListener> = mutableSetOf()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // collect zoom listeners among the sibling views
        val parentLayout = parent as ViewGroup
        parentLayout.run {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is UiZoomListener) {
                    delegates.add(child)
                    child.setUiZoomLevel(zoomLevel)
                }
            }
        }
    }

    /**
     * Clearing lets the next attach rebuild the set from the siblings present then, and stops
     * detached views from being held.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // drop the collected listeners
        delegates.clear()
    }
}
