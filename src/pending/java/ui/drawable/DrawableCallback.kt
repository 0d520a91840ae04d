/*
 * Routes a Drawable's invalidate and scheduling callbacks by kind. Kind 0 forwards them to a
 * DocumentImageSizeLimit target. Kind 1 updates a DrawableState and posts runnables on the shared
 * DrawableHandlers handler. Any other kind forwards scheduling to a Drawable.Callback target if
 * one is set.
 */
package ui.drawable

import android.graphics.drawable.Drawable
import app.support.SizeUtils
import geometry.PackedSize
import painter.DrawableHandlers
import painter.DrawableState

class DrawableCallback(var target: Any? = null, val kind: Int = 2): Drawable.Callback {
    private fun onDrawableChanged(drawable: Drawable) {
    }


    override fun invalidateDrawable(drawable: Drawable) {
        when (kind) {
            0 -> (target as DocumentImageSizeLimit).invalidateSelf()
            1 -> {
                val state = target as DrawableState
                // Bumping the counter records each invalidation, then the size is refreshed from
                // the drawable's current intrinsic dimensions.
                state.invalidations.value++
                val gh = DrawableHandlers.handler
                val d = state.drawable
                // Negative intrinsic dimensions map to the unspecified packed size
                state.size.value = PackedSize(if ((d.intrinsicWidth >= 0) && (d.intrinsicHeight >= 0)) SizeUtils.packSize(d.intrinsicWidth, d.intrinsicHeight) else 9205357640488583168L)
            }

            else -> onDrawableChanged(drawable)
        }
    }

    override fun scheduleDrawable(drawable: Drawable, runnable: Runnable, time: Long) {
        when (kind) {
            0 -> (target as DocumentImageSizeLimit).scheduleSelf(runnable, time)
            1 -> DrawableHandlers.handler.value.postAtTime(runnable, time)
            else -> (target as Drawable.Callback?)?.scheduleDrawable(drawable, runnable, time)
        }
    }

    override fun unscheduleDrawable(drawable: Drawable, runnable: Runnable) {
        when (kind) {
            0 -> (target as DocumentImageSizeLimit).unscheduleSelf(runnable)
            // Removes the runnable from the same handler that scheduleDrawable posted it to.
            1 -> DrawableHandlers.handler.value.removeCallbacks(runnable)
            else -> (target as Drawable.Callback?)?.unscheduleDrawable(drawable, runnable)
        }
    }

}
