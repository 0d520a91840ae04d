package app.calrefen.edit

import android.view.View
import io.gallero.sdk.ui.view.edit.EditPolygonView

/**
 * Locks the editing controls and shows the progress indicator while [invoke] receives `true`.
 */
internal class ProgressVisibilityUpdater(val v: EditPolygonView) :
    suspend (Boolean) -> Unit {

    /**
     * true blocks dragging and all five buttons and shows progress. false undoes each step, so the
     * two states mirror each other.
     */
    override suspend fun invoke(old: Boolean) {
        v.binding.polygonView.setPointsDraggable(!old)
        v.binding.rotate.isClickable = !old
        v.binding.resetBn.isClickable = !old
        v.binding.detectBn.isClickable = !old
        v.binding.acceptBn.isClickable = !old
        v.binding.cancelBn.isClickable = !old
        v.binding.progressView.visibility = if (old) View.VISIBLE else View.GONE
        // WAITS: the fade of the polygon (FadeAnimationRunnable on a FadeAnimationView, in no file).
    }
}
