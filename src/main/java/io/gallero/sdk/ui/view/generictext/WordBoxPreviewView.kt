package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.camera4.SuccessResult
import generictext.TextRecognitionResult

/**
 * Outlines the word boxes of the last recognized text line over the camera preview. The boxes are
 * in frame pixels; they are scaled to the view once the frame size is known.
 */
class WordBoxPreviewView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private var frameWidth = 0
    private var frameHeight = 0
    private var frameOrientation = 0
    private var boxes: List<RectF> = emptyList()

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setFrameWidth(width: Int) { frameWidth = width }
    fun setFrameHeight(height: Int) { frameHeight = height }
    fun setFrameOrientation(orientation: Int) { frameOrientation = orientation }

    fun showWordBoxes(result: SuccessResult) {
        boxes = (result.value as TextRecognitionResult?)?.wordBoxes.orEmpty().map { RectF(it.boundingRect) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (frameWidth <= 0 || frameHeight <= 0) return
        // A frame turned by 90 or 270 degrees shows its height across the view.
        val turned = frameOrientation % 180 != 0
        val scaleX = width.toFloat() / if (turned) frameHeight else frameWidth
        val scaleY = height.toFloat() / if (turned) frameWidth else frameHeight
        for (box in boxes) {
            val shown = turn(box)
            canvas.drawRect(shown.left * scaleX, shown.top * scaleY, shown.right * scaleX, shown.bottom * scaleY, paint)
        }
    }

    /** The box as it lies in the frame turned clockwise by its orientation. */
    private fun turn(box: RectF): RectF = when ((frameOrientation % 360 + 360) % 360) {
        90 -> RectF(frameHeight - box.bottom, box.left, frameHeight - box.top, box.right)
        180 -> RectF(frameWidth - box.right, frameHeight - box.bottom, frameWidth - box.left, frameHeight - box.top)
        270 -> RectF(box.top, frameWidth - box.right, box.bottom, frameWidth - box.left)
        else -> box
    }
}
