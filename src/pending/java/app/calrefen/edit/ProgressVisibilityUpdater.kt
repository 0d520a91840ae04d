package app.calrefen.edit

import android.view.View
import io.gallero.sdk.ui.view.edit.EditPolygonView
import polygon.FadeAnimationRunnable

/**
 * Locks the editing controls and shows the progress indicator while [invoke] receives `true`.
 */
class ProgressVisibilityUpdater(val v: EditPolygonView) :
    suspend (Boolean) -> Unit {

    /**
     * true blocks dragging and all five buttons and shows progress. false undoes each step, so the
     * two states mirror each other.
     */
    override suspend fun invoke(old: Boolean) {
        v.binding.image.setPointsDraggable(!old)
        v.binding.rotateButton.isClickable = !old
        v.binding.fullPolygonButton.isClickable = !old
        v.binding.autoCropButton.isClickable = !old
        v.binding.confirmButton.isClickable = !old
        v.binding.cancelButton.isClickable = !old
        v.binding.progress.visibility = if (old) View.VISIBLE else View.GONE
        if (old) {
            // The fade is posted to run after current work, with argument 0 while busy and 1
            // otherwise.
            v.binding.fadeAnimation.post(FadeAnimationRunnable(v.binding.fadeAnimation, 0))
        } else {
            v.binding.fadeAnimation.post(FadeAnimationRunnable(v.binding.fadeAnimation, 1))
        }
    }
}
