package io.gallero.sdk.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.util.PolygonHelper
import polygon.PolygonChangeCallback
import kotlin.math.hypot

/**
 * The cropping screen's page image with the crop polygon over it. The polygon's corners are in
 * image-relative coordinates (0..1); while points are draggable the user moves a corner by
 * dragging it, and the drag-state listener is told when the drag ends. A corner dragged near a
 * crossing of the page's detected edge lines snaps onto it, and edges lying on a detected line are
 * drawn in the magnetic colour.
 */
class EditPolygonImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val edgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = 0xFF00C853.toInt(); strokeWidth = 3 * resources.displayMetrics.density }
    private val anchorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF00C853.toInt() }
    private var edgeColorOnLine = edgePaint.color
    private val corners = PolygonHelper.getFullPolygon()
    private var dragged = -1
    private var pointsDraggable = true
    private var lines: List<Line2D> = emptyList()
    private var crossings: List<PointF> = emptyList()
    private var dragStateListener: PolygonChangeCallback? = null

    /** Shows the image around the dragged corner (set up by MagnifierView.setupMagnifier). */
    var magnifier: MagnifierView? = null

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    var polygon: List<PointF>
        get() = corners.map { PointF(it.x, it.y) }
        set(value) {
            if (value.size != 4) return
            value.forEachIndexed { i, p -> corners[i].set(p.x, p.y) }
            invalidate()
        }

    fun setEdgeColor(color: Int) { edgePaint.color = color; invalidate() }
    fun setAnchorPointsColor(color: Int) { anchorPaint.color = color; invalidate() }

    /** The colour of an edge that lies on a detected line. */
    fun setEdgeColorOnLine(color: Int) { edgeColorOnLine = color; invalidate() }

    /** The page's detected edge lines (0..1 of the image). */
    fun setLines(horizontalLines: List<Line2D>, verticalLines: List<Line2D>) {
        lines = horizontalLines + verticalLines
        crossings = horizontalLines.flatMap { h -> verticalLines.mapNotNull { v -> crossing(h, v) } }
        invalidate()
    }
    fun setEdgeWidth(width: Int) { edgePaint.strokeWidth = width.toFloat(); invalidate() }
    fun setPointsDraggable(draggable: Boolean) { pointsDraggable = draggable }
    fun setRotationAnimated(rotation: Float) { animate().rotation(rotation) }
    fun setEditPolygonDragStateListener(listener: PolygonChangeCallback) { dragStateListener = listener }

    /** Where the image is drawn inside the view. */
    private fun imageRect(): RectF? {
        val d = drawable ?: return null
        return RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()).also {
            imageMatrix.mapRect(it)
            it.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = imageRect() ?: return
        val points = corners.map { PointF(r.left + it.x * r.width(), r.top + it.y * r.height()) }
        val path = Path().apply {
            moveTo(points[0].x, points[0].y)
            points.drop(1).forEach { lineTo(it.x, it.y) }
            close()
        }
        canvas.drawPath(path, edgePaint)
        val color = edgePaint.color
        edgePaint.color = edgeColorOnLine
        for (i in 0 until 4) {
            val a = corners[i]
            val b = corners[(i + 1) % 4]
            if (lines.any { distance(a, it, r) <= LINE_TOLERANCE_DP * resources.displayMetrics.density && distance(b, it, r) <= LINE_TOLERANCE_DP * resources.displayMetrics.density }) {
                canvas.drawLine(points[i].x, points[i].y, points[(i + 1) % 4].x, points[(i + 1) % 4].y, edgePaint)
            }
        }
        edgePaint.color = color
        points.forEach { canvas.drawCircle(it.x, it.y, 8 * resources.displayMetrics.density, anchorPaint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val r = imageRect() ?: return false
        if (!pointsDraggable || r.width() <= 0f || r.height() <= 0f) return false
        val x = ((event.x - r.left) / r.width()).coerceIn(0f, 1f)
        val y = ((event.y - r.top) / r.height()).coerceIn(0f, 1f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val touchRadius = 32 * resources.displayMetrics.density
                dragged = corners.indices.minByOrNull {
                    hypot(r.left + corners[it].x * r.width() - event.x, r.top + corners[it].y * r.height() - event.y)
                }?.takeIf {
                    hypot(r.left + corners[it].x * r.width() - event.x, r.top + corners[it].y * r.height() - event.y) <= touchRadius
                } ?: -1
                if (dragged >= 0) magnifier?.moveTo(corners[dragged])
                return dragged >= 0
            }
            MotionEvent.ACTION_MOVE -> if (dragged >= 0) { corners[dragged].set(snap(x, y, r)); magnifier?.moveTo(corners[dragged]); invalidate() }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragged >= 0) {
                corners[dragged].set(snap(x, y, r))
                dragged = -1
                magnifier?.moveTo(null)
                invalidate()
                dragStateListener?.onPolygonChanged(true)
            }
        }
        return true
    }

    /** The crossing of the detected lines nearest to (x, y) within the snap radius, else (x, y). */
    private fun snap(x: Float, y: Float, r: RectF): PointF {
        val nearest = crossings.minByOrNull { hypot((it.x - x) * r.width(), (it.y - y) * r.height()) }
        return if (nearest != null && hypot((nearest.x - x) * r.width(), (nearest.y - y) * r.height()) <= SNAP_RADIUS_DP * resources.displayMetrics.density) {
            PointF(nearest.x, nearest.y)
        } else {
            PointF(x, y)
        }
    }

    /** How far, in view pixels, the image point [p] is from the line through [line]. */
    private fun distance(p: PointF, line: Line2D, r: RectF): Float {
        val dx = (line.end.x - line.start.x) * r.width()
        val dy = (line.end.y - line.start.y) * r.height()
        val length = hypot(dx, dy)
        if (length == 0f) return hypot((p.x - line.start.x) * r.width(), (p.y - line.start.y) * r.height())
        return Math.abs(dx * (p.y - line.start.y) * r.height() - dy * (p.x - line.start.x) * r.width()) / length
    }

    private companion object {
        const val SNAP_RADIUS_DP = 16f
        const val LINE_TOLERANCE_DP = 2f

        /** Where the lines through [a] and [b] cross, or null when they are parallel. */
        fun crossing(a: Line2D, b: Line2D): PointF? {
            val d1x = a.end.x - a.start.x
            val d1y = a.end.y - a.start.y
            val d2x = b.end.x - b.start.x
            val d2y = b.end.y - b.start.y
            val det = d1x * d2y - d1y * d2x
            if (det == 0f) return null
            val t = ((b.start.x - a.start.x) * d2y - (b.start.y - a.start.y) * d2x) / det
            return PointF(a.start.x + t * d1x, a.start.y + t * d1y)
        }
    }
}
