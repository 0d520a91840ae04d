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
import io.gallero.sdk.util.PolygonHelper
import polygon.PolygonChangeCallback
import kotlin.math.hypot

/**
 * The cropping screen's page image with the crop polygon over it. The polygon's corners are in
 * image-relative coordinates (0..1); while points are draggable the user moves a corner by
 * dragging it, and the drag-state listener is told when the drag ends.
 */
class EditPolygonImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val edgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = 0xFF00C853.toInt(); strokeWidth = 3 * resources.displayMetrics.density }
    private val anchorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF00C853.toInt() }
    private var edgeColorOnLine = edgePaint.color
    private val corners = PolygonHelper.getFullPolygon()
    private var dragged = -1
    private var pointsDraggable = true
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

    /** The edge colour while a corner is being dragged. */
    fun setEdgeColorOnLine(color: Int) { edgeColorOnLine = color }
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
        val color = edgePaint.color
        if (dragged >= 0) edgePaint.color = edgeColorOnLine
        canvas.drawPath(path, edgePaint)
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
            MotionEvent.ACTION_MOVE -> if (dragged >= 0) { corners[dragged].set(x, y); magnifier?.moveTo(corners[dragged]); invalidate() }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragged >= 0) {
                corners[dragged].set(x, y)
                dragged = -1
                magnifier?.moveTo(null)
                invalidate()
                dragStateListener?.onPolygonChanged(true)
            }
        }
        return true
    }
}
