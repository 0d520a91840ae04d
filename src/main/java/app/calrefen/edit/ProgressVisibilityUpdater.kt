/*
 * Switches the edit screen between busy and idle: true blocks point dragging and the five buttons
 * and shows the progress view, false restores them and hides it.
 */
package app.calrefen.edit

import android.view.View
import io.gallero.sdk.ui.view.edit.EditPolygonView
import polygon.FadeAnimationRunnable

/**
 * Locks the editing controls and shows the progress indicator while [invoke] receives `true`.
 */
internal class ProgressVisibilityUpdater(val v: EditPolygonView) :
    suspend (Boolean) -> Unit {

    override suspend fun invoke(old: Boolean) {
        v.binding.polygonView.setPointsDraggable(!old)
        v.binding.rotate.isClickable = !old
        v.binding.resetBn.isClickable = !old
        v.binding.detectBn.isClickable = !old
        v.binding.acceptBn.isClickable = !old
        v.binding.cancelBn.isClickable = !old
        // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
        v.binding.progressView.visibility = if (old) View.VISIBLE else View.GONE
        // post defers the fade runnable to the view's message queue, so it runs after this call
        // returns.
        if (old) {
            v.binding.fadeAnimation.post(FadeAnimationRunnable(v.binding.fadeAnimation, 0))
        } else {
            v.binding.fadeAnimation.post(FadeAnimationRunnable(v.binding.fadeAnimation, 1))
        }
    }
}
