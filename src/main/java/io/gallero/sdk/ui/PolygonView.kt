package io.gallero.sdk.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

/**
 * The document scanner's live polygon over the camera preview: the contour the detector found in
 * the last frame (points in 0..1 of the view), drawn in the OK colours when the page may be snapped,
 * with the auto-snap progress along its outline.
 */
class PolygonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var polygon: List<PointF> = emptyList()
    private var polygonOk = false
    private var autoSnapProgress = 0f

    private var fillColor = Color.TRANSPARENT
    private var strokeColor = Color.WHITE
    private var fillColorOK = Color.TRANSPARENT
    private var strokeColorOK = Color.GREEN
    private var progressEnabled = true
    private var drawShadows = false

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3f }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3f; color = Color.WHITE }

    fun setPolygon(points: List<PointF>, ok: Boolean) {
        polygon = points
        polygonOk = ok
        invalidate()
    }

    fun setAutoSnapProgress(progress: Float) {
        autoSnapProgress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    fun setFillColor(color: Int) { fillColor = color; invalidate() }
    fun setStrokeColor(color: Int) { strokeColor = color; invalidate() }
    fun setFillColorOK(color: Int) { fillColorOK = color; invalidate() }
    fun setStrokeColorOK(color: Int) { strokeColorOK = color; invalidate() }
    fun setStrokeWidth(width: Int) { strokePaint.strokeWidth = width.toFloat(); invalidate() }
    fun setCornerRadius(radius: Int) {
        val effect = if (radius > 0) CornerPathEffect(radius.toFloat()) else null
        strokePaint.pathEffect = effect
        fillPaint.pathEffect = effect
        invalidate()
    }
    fun setAutoSnappingProgressStrokeColor(color: Int) { progressPaint.color = color; invalidate() }
    fun setAutoSnappingProgressStrokeWidth(width: Int) { progressPaint.strokeWidth = width.toFloat(); invalidate() }
    fun setAutoSnapProgressEnabled(enabled: Boolean) { progressEnabled = enabled; invalidate() }
    fun setDrawShadows(enabled: Boolean) {
        drawShadows = enabled
        strokePaint.setShadowLayer(if (enabled) 4f else 0f, 0f, 0f, Color.BLACK)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (polygon.size < 3) return
        val path = Path()
        polygon.forEachIndexed { i, p ->
            if (i == 0) path.moveTo(p.x * width, p.y * height) else path.lineTo(p.x * width, p.y * height)
        }
        path.close()
        fillPaint.color = if (polygonOk) fillColorOK else fillColor
        strokePaint.color = if (polygonOk) strokeColorOK else strokeColor
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, strokePaint)
        if (progressEnabled && polygonOk && autoSnapProgress > 0f) {
            canvas.save()
            canvas.clipRect(0f, 0f, width * autoSnapProgress, height.toFloat())
            canvas.drawPath(path, progressPaint)
            canvas.restore()
        }
    }
}
