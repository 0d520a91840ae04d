/*
 * Draws a shutter button with two looks: auto, with two inner rings and an outer ring, and manual,
 * with an inner image and its own outer ring. The constructor inflates the layout and applies
 * styled XML attributes. Mode decides which outer view is visible. enableAutoCaptureMode and
 * disableAutoCaptureMode switch the mode and start or cancel the two endlessly repeating rotation
 * animators. Detaching cancels the animators, and size changes keep a ShutterOutline matched to
 * the view size.
 */
package io.gallero.sdk.ui.camera

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import cameraui.ShutterMode
import cameraui.ShutterOutline
import styleable.ShutterButtonStyleable
import com.quarinix.scanner.R

class ShutterButton constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val autoInnerRingReverse : ImageView
    private val autoInnerRing : ImageView
    private val manualInnerImage : ImageView
    private val autoOuterView : View
    private val manualOuterView : View
    /**
     * Setting mode directly changes no views; updateViewsForMode must be called afterwards, as the
     * mode switches below do.
     */
    var mode: ShutterMode = DEFAULT_MODE
    val rotateForwardAnimator: ObjectAnimator
    val rotateReverseAnimator: ObjectAnimator


    init {
        // attachToRoot true makes the inflated views children of this FrameLayout, which the
        // lookups below rely on. Each !! makes construction throw if the layout lacks that id.
        LayoutInflater.from(context).inflate(R.layout.sb_shutter_button, this, true)
        autoInnerRingReverse = findViewById<ImageView>(R.id.shutterRingAutoInnerReverse)!!
        autoInnerRing = findViewById<ImageView>(R.id.shutterRingInner)!!
        manualInnerImage = findViewById<ImageView>(R.id.shutterManualInnerImage)!!
        autoOuterView = findViewById<View>(R.id.shutterRingAutoOuter)!!
        manualOuterView = findViewById<View>(R.id.shutterRingManualOuter)!!

        // The numeric indices below are positions in ShutterButtonStyleable.styleableAttrs, so
        // reordering that array changes which attribute each call reads.
        context.theme.obtainStyledAttributes(
            attrs,
            ShutterButtonStyleable.styleableAttrs,
            0, 0
        ).run {
            try {
                getDrawable(3)?.let { drawable -> setManualButtonDrawable(drawable) }
                // A colour of 0 counts as unset, so a fully transparent colour given in XML is
                // ignored and the layout's own colour stays.
                getColor(5, 0)
                    .takeIf { it != 0 }?.let { color -> setShutterButtonManualOuterColor(color) }
                getColor(4, 0)
                    .takeIf { it != 0 }?.let { color -> setShutterButtonManualInnerColor(color) }
                getColor(1, 0)
                    .takeIf { it != 0 }?.let { color -> setShutterButtonAutoOuterColor(color) }
                getColor(0, 0)
                    .takeIf { it != 0 }?.let { color -> setShutterButtonAutoInnerColor(color) }
                val modeValue = getInt(2, DEFAULT_MODE.value)
                // An integer that matches no ShutterMode value falls back to the default Auto mode
                // instead of failing.
                mode = ShutterMode.values().firstOrNull { it.value == modeValue } ?: DEFAULT_MODE
                // Only the outer views follow the styled mode here. The animators do not exist
                // yet, so the rings stay still until enableAutoCaptureMode runs.
                updateViewsForMode()
            } finally {
                // Recycling in finally releases the TypedArray even when one of the setters
                // throws.
                recycle()
            }
        }
        rotateForwardAnimator =
            ObjectAnimator.ofFloat(autoInnerRing, "rotation", 0f, 360f).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                duration = 2500
                interpolator = LinearInterpolator()
            }

        rotateReverseAnimator =
            ObjectAnimator.ofFloat(autoInnerRingReverse, "rotation", 360f, 0f).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                duration = 3600
                interpolator = LinearInterpolator()
            }
    }

    /** Shows the auto-capture ring and turns it. */
    fun enableAutoCaptureMode() {
        mode = ShutterMode.Auto
        updateViewsForMode()
        rotateForwardAnimator.start()
        rotateReverseAnimator.start()
    }

    fun disableAutoCaptureMode() {
        mode = ShutterMode.Manual
        updateViewsForMode()
        // Cancelling leaves each ring at whatever angle it had reached.
        rotateForwardAnimator.cancel()
        rotateReverseAnimator.cancel()
    }

    fun updateViewsForMode() {
        when(mode){
            ShutterMode.Auto -> {
                manualOuterView.visibility= View.GONE
                autoOuterView.visibility= VISIBLE
            }
            ShutterMode.Manual -> {
                manualOuterView.visibility = VISIBLE
                autoOuterView.visibility = View.GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Reattaching does not restart the rotation; enableAutoCaptureMode must be called again.
        if (rotateForwardAnimator.isRunning) rotateForwardAnimator.cancel()
        if (rotateReverseAnimator.isRunning) rotateReverseAnimator.cancel()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)  {
        // A new ShutterOutline is installed only when the current provider is of another kind, so
        // an existing ShutterOutline is kept and only resized.
        if (outlineProvider == null || outlineProvider != null && outlineProvider !is ShutterOutline) {
            outlineProvider = ShutterOutline().apply {
                width = w
                height = h
            }
        }
        (outlineProvider as ShutterOutline).apply {
          width = w
          height = h
        }
    }
    fun setManualButtonDrawable(drawable: Drawable)  {
        manualInnerImage.setImageDrawable(drawable)
    }
    fun setShutterButtonAutoInnerColor(color: Int)  {
        // Both auto rings always get the same tint.
        autoInnerRingReverse.setColorFilter(color)
        autoInnerRing.setColorFilter(color)
    }

    /**
     * mutate gives this background its own state, so the colour change does not reach other views
     * that share the drawable. The cast throws if the background is not a GradientDrawable.
     */
    fun setShutterButtonAutoOuterColor(color: Int)  {
        (autoOuterView.background as GradientDrawable)
            .mutate()
            .apply {(this as GradientDrawable).setColor(color) }
    }
    fun setShutterButtonManualInnerColor(color: Int)  {
        manualInnerImage.setColorFilter(color)
    }
    fun setShutterButtonManualOuterColor(color: Int)  {
        (manualOuterView.background as GradientDrawable)
            .mutate()
            .apply {(this as GradientDrawable).setColor(color) }
    }
    companion object {
        /**
         * Auto applies both when the attribute is missing and when its value is unknown.
         */
        private val DEFAULT_MODE = ShutterMode.Auto
    }
}
