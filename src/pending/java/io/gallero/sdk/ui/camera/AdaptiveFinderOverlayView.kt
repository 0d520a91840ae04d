package io.gallero.sdk.ui.camera

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import detection.DetectionListener
import app.camera.listeners.CameraResultHandler

/**
 * A finder overlay that animates resizing and repositioning of the finder area
 * with a layout transition, and provides a handler for contour detector frames.
 */
open class AdaptiveFinderOverlayView constructor(context: Context, attr: AttributeSet?) :
    FinderOverlayView(context, attr) {

    companion object {
        const val DEFAULT_OVERLAY_VALUE = 0
    }

    private var animatorSet = AnimatorSet()
    val contourDetectorFrameHandler : DetectionListener

    init {
        val transition = LayoutTransition()
        // LayoutTransition leaves CHANGING off by default. Enabling it animates child bound
        // changes that don't come from adding or removing views, such as the finder resizing.
        transition.enableTransitionType(LayoutTransition.CHANGING)
        layoutTransition = transition
        contourDetectorFrameHandler = CameraResultHandler(this, 4)
    }

}
