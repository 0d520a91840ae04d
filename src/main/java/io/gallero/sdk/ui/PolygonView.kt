package io.gallero.sdk.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import overlay.CameraPreviewHelper
import polygon.PolygonAnimationListener
import polygon.PolygonAnimatorListener
import polygon.PolygonPropertyAccessor

/**
 * The document scanner's live polygon over the camera preview: the contour the detector found in
 * the last frame (points in 0..1 of the frame; the camera view lays this view over its preview as
 * shown), drawn in the OK colours when the page may be snapped,
 * with the auto-snap progress along its outline. A new polygon's corners move to it in a short
 * animation; once they are there, the progress runs round an OK polygon's outline.
 */
class PolygonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs), CameraPreviewHelper {

    /** The drawn corners (x and y of each, 0..1 of the view), animated towards the detected polygon. */
    @JvmField val b = FloatArray(8)

    /** The auto-snap progress along the outline, 0..1000. */
    @JvmField var d = 0

    /** Whether the progress is drawn. */
    @JvmField var f = false

    /** Whether the polygon is OK, so the progress advances. */
    @JvmField var J0 = false

    private var hasPolygon = false

    private var fillColor = Color.TRANSPARENT
    private var strokeColor = Color.WHITE
    private var fillColorOK = Color.TRANSPARENT
    private var strokeColorOK = Color.GREEN
    private var progressEnabled = true
    private var drawShadows = false

    val autoSnapProgressEnabled: Boolean get() = progressEnabled

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3f }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3f; color = Color.WHITE }
    private val path = Path()
    private val progressPath = Path()

    /** The auto-snap progress run. */
    @JvmField val L0: ValueAnimator = ValueAnimator.ofInt(0, 1000).apply {
        duration = PROGRESS_DURATION
        addUpdateListener(PolygonAnimationListener(this@PolygonView, 1))
        addListener(PolygonAnimatorListener(this@PolygonView, 0))
    }

    private var move: AnimatorSet? = null

    fun setPolygon(points: List<PointF>, ok: Boolean) {
        J0 = ok
        if (!ok) {
            L0.cancel()
            f = false
            d = 0
        }
        move?.cancel()
        if (points.size != 4) {
            hasPolygon = false
            c(d, b)
            return
        }
        if (!hasPolygon) {
            points.forEachIndexed { i, p -> b[2 * i] = p.x; b[2 * i + 1] = p.y }
            hasPolygon = true
        }
        // Each coordinate moves to the new polygon; the first one redraws the outline on every frame.
        val animators = points.flatMapIndexed { i, p ->
            listOf(
                ObjectAnimator.ofFloat(this, PolygonPropertyAccessor(2 * i, 0), p.x),
                ObjectAnimator.ofFloat(this, PolygonPropertyAccessor(2 * i + 1, 0), p.y),
            )
        }
        animators[0].addUpdateListener(PolygonAnimationListener(this, 0))
        move = AnimatorSet().apply {
            duration = MOVE_DURATION
            playTogether(animators)
            addListener(PolygonAnimatorListener(this@PolygonView, 1))
            start()
        }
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

    /** Lays the outline of [points] out on the view, and the first [progress] thousandths of it as the progress. */
    fun c(progress: Int, points: FloatArray) {
        path.reset()
        progressPath.reset()
        if (hasPolygon) {
            for (i in 0 until 4) {
                val x = points[2 * i] * width
                val y = points[2 * i + 1] * height
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            path.close()
            val measure = PathMeasure(path, false)
            measure.getSegment(0f, measure.length * progress / 1000f, progressPath, true)
        }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        c(d, b)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!hasPolygon) return
        fillPaint.color = if (J0) fillColorOK else fillColor
        strokePaint.color = if (J0) strokeColorOK else strokeColor
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, strokePaint)
        if (progressEnabled && f && J0) canvas.drawPath(progressPath, progressPaint)
    }

    private companion object {
        const val MOVE_DURATION = 100L
        const val PROGRESS_DURATION = 1000L
    }
}
