package io.gallero.sdk.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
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
    protected var finderInsets = Insets.NONE

    /** Insets of the screen's unsafe edges (system bars, cut-outs) over this view. */
    var safeAreaInsets: Insets = Insets.NONE

    /** The finder's and the safe area's insets together: space the finder never takes. */
    val sumInsets: Insets get() = Insets.add(finderInsets, safeAreaInsets)

    /** A finder of fixed size in pixels; 0 (unset) lets the required aspect ratio shape it. */
    var fixedFinderWidthInPx = 0
    var fixedFinderHeightInPx = 0

    var requiredAspectRatiosInternal: List<AspectRatio>? = null

    /** A view laid out inside the finder (e.g. the scanner's hint). */
    var finderPlaceholder: View? = null
        private set

    /** A view laid out below the finder, as wide as it (e.g. the barcode scanner's hint). */
    var bottomPlaceholder: View? = null
        private set

    private val finderRect = Rect()
    private val overlayPaint = Paint().apply { color = 0x80000000.toInt() }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2f
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3f
    }
    var autoSnapProgressEnabled = false
        private set
    private var autoSnapProgress = 0f

    init {
        setWillNotDraw(false)
    }

    fun setAutoSnappingProgressStrokeColor(color: Int) { progressPaint.color = color; invalidate() }
    fun setAutoSnappingProgressStrokeWidth(width: Int) { progressPaint.strokeWidth = width.toFloat(); invalidate() }
    fun setAutoSnapProgressEnabled(enabled: Boolean) { autoSnapProgressEnabled = enabled; invalidate() }

    /** How far auto-snapping has come (0..1), drawn over the finder's top edge from its left. */
    fun setAutoSnapProgress(progress: Float) {
        autoSnapProgress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    /** A null side keeps its current inset. */
    fun setFinderInsets(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        finderInsets = Insets.of(
            left ?: finderInsets.left,
            top ?: finderInsets.top,
            right ?: finderInsets.right,
            bottom ?: finderInsets.bottom,
        )
        updateLayout()
    }

    /** The finder takes the first ratio of the list. */
    fun setRequiredAspectRatios(aspectRatios: List<AspectRatio>) {
        requiredAspectRatiosInternal = aspectRatios
        updateLayout()
    }

    fun setFinderPlaceholder(view: View?) {
        finderPlaceholder?.let { removeView(it) }
        finderPlaceholder = view
        view?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        layoutFinderPlaceholder()
    }

    fun setBottomPlaceholder(view: View?) {
        bottomPlaceholder?.let { removeView(it) }
        bottomPlaceholder = view
        view?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
        layoutFinderPlaceholder()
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
        updateLayout()
    }

    /**
     * The size the camera preview takes in this view: the whole view, or in FIT_IN mode the
     * preview's size scaled to fit inside it.
     */
    fun calculateViewSize(): Pair<Int, Int> {
        if (previewMode != CameraPreviewMode.FIT_IN || previewWidth <= 0 || previewHeight <= 0) {
            return measuredWidth to measuredHeight
        }
        val scale = minOf(measuredWidth.toFloat() / previewWidth, measuredHeight.toFloat() / previewHeight)
        return (previewWidth * scale).toInt() to (previewHeight * scale).toInt()
    }

    /** The finder is the largest area of the required ratio centred within the insets. */
    open fun calculateInsets(): Insets {
        val finderInsets = sumInsets
        val areaWidth = maxOf(width - finderInsets.left - finderInsets.right, 0)
        val areaHeight = maxOf(height - finderInsets.top - finderInsets.bottom, 0)
        var finderWidth = areaWidth
        var finderHeight = areaHeight
        requiredAspectRatiosInternal?.firstOrNull()?.let {
            val ratio = it.width / it.height
            if (areaWidth / ratio <= areaHeight) finderHeight = (areaWidth / ratio).toInt() else finderWidth = (areaHeight * ratio).toInt()
        }
        return Insets.of(
            finderInsets.left + (areaWidth - finderWidth) / 2,
            finderInsets.top + (areaHeight - finderHeight) / 2,
            finderInsets.right + (areaWidth - finderWidth + 1) / 2,
            finderInsets.bottom + (areaHeight - finderHeight + 1) / 2,
        )
    }

    open fun updateLayout() {
        val insets = calculateInsets()
        overlayLeftPadding = insets.left
        overlayTopPadding = insets.top
        overlayRightPadding = insets.right
        overlayBottomPadding = insets.bottom
        layoutFinderPlaceholder()
        refreshOverlay()
        invalidate()
    }

    /** The finder's rectangle from the overlay paddings. */
    fun refreshOverlay() {
        finderRect.set(overlayLeftPadding, overlayTopPadding, width - overlayRightPadding, height - overlayBottomPadding)
    }

    /** Places the finder placeholder inside the finder, within its stroke, and the bottom one below it. */
    fun layoutFinderPlaceholder() {
        bottomPlaceholder?.let { below ->
            val params = below.layoutParams as LayoutParams
            params.topMargin = height - overlayBottomPadding
            params.marginStart = overlayLeftPadding
            params.marginEnd = overlayRightPadding
            below.layoutParams = params
        }
        val view = finderPlaceholder ?: return
        val params = view.layoutParams as LayoutParams
        val sizeOffset = (strokePaint.strokeWidth / 2).toInt()
        params.topMargin = overlayTopPadding + sizeOffset
        params.marginStart = overlayLeftPadding + sizeOffset
        params.marginEnd = overlayRightPadding + sizeOffset
        params.bottomMargin = overlayBottomPadding + sizeOffset
        view.layoutParams = params
    }

    /** Darkens the view outside the finder and outlines the finder. */
    override fun dispatchDraw(canvas: Canvas) {
        val finder = finderRect
        canvas.drawRect(0f, 0f, width.toFloat(), finder.top.toFloat(), overlayPaint)
        canvas.drawRect(0f, finder.bottom.toFloat(), width.toFloat(), height.toFloat(), overlayPaint)
        canvas.drawRect(0f, finder.top.toFloat(), finder.left.toFloat(), finder.bottom.toFloat(), overlayPaint)
        canvas.drawRect(finder.right.toFloat(), finder.top.toFloat(), width.toFloat(), finder.bottom.toFloat(), overlayPaint)
        canvas.drawRect(finder, strokePaint)
        if (autoSnapProgressEnabled && autoSnapProgress > 0f) {
            val top = finder.top.toFloat()
            canvas.drawLine(finder.left.toFloat(), top, finder.left + finder.width() * autoSnapProgress, top, progressPaint)
        }
        super.dispatchDraw(canvas)
    }
}
