package io.gallero.sdk.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View

/**
 * The cropping screen's magnifier: while a corner of the polygon is dragged it shows the page
 * image around that corner, enlarged, in a circle; it hides when the drag ends.
 */
class MagnifierView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0xFFFFFFFF.toInt()
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val shaderMatrix = Matrix()
    private var bitmap: Bitmap? = null

    /** The point of the image shown in the middle (0..1 of the image), or null while hidden. */
    var focus: PointF? = null
        private set

    /** Reads the image's current bitmap and follows the drags of its corners. */
    fun setupMagnifier(image: EditPolygonImageView) {
        val current = (image.drawable as? BitmapDrawable)?.bitmap
        bitmap = current
        imagePaint.shader = current?.let { BitmapShader(it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        image.magnifier = this
        moveTo(null)
    }

    /** Centres the magnifier on the image point [point] (0..1 of the image); null hides it. */
    fun moveTo(point: PointF?) {
        focus = point?.let { PointF(it.x, it.y) }
        visibility = if (point != null && bitmap != null) VISIBLE else GONE
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val image = bitmap ?: return
        val point = focus ?: return
        val radius = minOf(width, height) / 2f
        // The image's longer side spans ZOOM magnifier widths, with the focus point in the middle.
        val scale = 2 * radius * ZOOM / maxOf(image.width, image.height)
        shaderMatrix.setScale(scale, scale)
        shaderMatrix.postTranslate(radius - point.x * image.width * scale, radius - point.y * image.height * scale)
        imagePaint.shader?.setLocalMatrix(shaderMatrix)
        canvas.drawCircle(radius, radius, radius, imagePaint)
        canvas.drawCircle(radius, radius, radius - borderPaint.strokeWidth / 2, borderPaint)
    }

    private companion object {
        /** How many magnifier widths the image's longer side spans. */
        const val ZOOM = 4f
    }
}
