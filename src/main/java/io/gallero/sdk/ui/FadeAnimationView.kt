package io.gallero.sdk.ui

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import polygon.FadeAnimationRunnable

/**
 * A view laid over the camera that fades the preview out while a picture is processed and back in
 * after: it covers the preview by [fadeLevel] percent.
 */
class FadeAnimationView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** How far the preview is covered, 0 (clear) to 100. */
    var fadeLevel = 0

    /** A slow fade-out (3 s instead of 0.5 s). */
    var slowFade = false

    val slowInterpolator: TimeInterpolator = DecelerateInterpolator()
    val defaultInterpolator: TimeInterpolator = LinearInterpolator()

    /** Animates [fadeLevel]; frames are ignored while the view is not visible. */
    val animator = ValueAnimator().apply {
        addUpdateListener {
            if (visibility == VISIBLE) {
                fadeLevel = it.animatedValue as Int
                invalidate()
            }
        }
    }

    fun fadeIn() {
        post(FadeAnimationRunnable(this, 1))
    }

    fun fadeOut() {
        post(FadeAnimationRunnable(this, 0))
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.argb(fadeLevel * 255 / 100, 0, 0, 0))
    }
}
