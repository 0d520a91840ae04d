/*
 * Draws a white overlay that stays hidden until startSnapFlash shows it at 0.9 alpha and has a
 * lazily built SnapAnimator take it toward zero; stopSnapAnimation cancels that same animator.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import animation.SnapAnimator

class SnapFlashView : FrameLayout {

    private val snapAnimator by lazy {
        SnapAnimator(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.visibility = View.GONE
        setBackgroundColor(Color.WHITE)
    }

    // Shows the white overlay and lets it fade out.
    fun startSnapFlash() {
        alpha = 0.9f
        visibility = View.VISIBLE
        snapAnimator.animateTo(0.0f)
    }

    fun stopSnapAnimation() {
        snapAnimator.cancel()
    }
}
