package io.gallero.sdk.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import app.camera4.CameraPreviewMode
import io.gallero.sdk.AspectRatio
import camerabase.FinderView

/**
 * The finder overlay laid over a camera preview: the finder area is the view less its overlay
 * paddings (its insets, narrowed to the required aspect ratio); the camera view tells it the size
 * and mode of the preview beneath.
 */
open class FinderOverlayView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), FinderView {
    override var overlayLeftPadding: Int = 0
    override var overlayTopPadding: Int = 0
    override var overlayRightPadding: Int = 0
    override var overlayBottomPadding: Int = 0

    var previewWidth: Int = 0
        private set
    var previewHeight: Int = 0
        private set
    var previewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN
        private set

    override fun updatePreviewSize(width: Int, height: Int, previewMode: CameraPreviewMode) {
        previewWidth = width
        previewHeight = height
        this.previewMode = previewMode
    }

    /** Insets of the finder area from the view's edges (e.g. below a toolbar). */
    private var finderInsets = Insets.NONE
    private var requiredAspectRatios: List<AspectRatio> = emptyList()
    private val overlayPaint = Paint().apply { color = 0x80000000.toInt() }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2f
    }

    init {
        setWillNotDraw(false)
    }

    /** A null side keeps its current inset. */
    fun setFinderInsets(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        finderInsets = Insets.of(
            left ?: finderInsets.left,
            top ?: finderInsets.top,
            right ?: finderInsets.right,
            bottom ?: finderInsets.bottom,
        )
        updateFinder()
    }

    /** The finder takes the first ratio of the list. */
    fun setRequiredAspectRatios(aspectRatios: List<AspectRatio>) {
        requiredAspectRatios = aspectRatios
        updateFinder()
    }

    fun setOverlayColor(color: Int) {
        overlayPaint.color = color
        invalidate()
    }

    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }

    fun setStrokeWidth(width: Int) {
        strokePaint.strokeWidth = width.toFloat()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateFinder()
    }

    /** The finder is the largest area of the required ratio centred within the insets. */
    private fun updateFinder() {
        val areaWidth = maxOf(width - finderInsets.left - finderInsets.right, 0)
        val areaHeight = maxOf(height - finderInsets.top - finderInsets.bottom, 0)
        var finderWidth = areaWidth
        var finderHeight = areaHeight
        requiredAspectRatios.firstOrNull()?.let {
            val ratio = it.width / it.height
            if (areaWidth / ratio <= areaHeight) finderHeight = (areaWidth / ratio).toInt() else finderWidth = (areaHeight * ratio).toInt()
        }
        overlayLeftPadding = finderInsets.left + (areaWidth - finderWidth) / 2
        overlayRightPadding = finderInsets.right + (areaWidth - finderWidth + 1) / 2
        overlayTopPadding = finderInsets.top + (areaHeight - finderHeight) / 2
        overlayBottomPadding = finderInsets.bottom + (areaHeight - finderHeight + 1) / 2
        invalidate()
    }

    /** Darkens the view outside the finder and outlines the finder. */
    override fun dispatchDraw(canvas: Canvas) {
        val finder = Rect(overlayLeftPadding, overlayTopPadding, width - overlayRightPadding, height - overlayBottomPadding)
        canvas.drawRect(0f, 0f, width.toFloat(), finder.top.toFloat(), overlayPaint)
        canvas.drawRect(0f, finder.bottom.toFloat(), width.toFloat(), height.toFloat(), overlayPaint)
        canvas.drawRect(0f, finder.top.toFloat(), finder.left.toFloat(), finder.bottom.toFloat(), overlayPaint)
        canvas.drawRect(finder.right.toFloat(), finder.top.toFloat(), width.toFloat(), finder.bottom.toFloat(), overlayPaint)
        canvas.drawRect(finder, strokePaint)
        super.dispatchDraw(canvas)
    }
}
