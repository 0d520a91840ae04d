package animation

import android.view.View

/**
 * Fades a view's alpha to a target value (the camera's snap flash fading out) and can stop the
 * fade where it is.
 */
class SnapAnimator(private val view: View) {

    fun animateTo(alpha: Float) {
        view.animate().cancel()
        view.animate().alpha(alpha).setDuration(DURATION_MS).start()
    }

    fun cancel() {
        view.animate().cancel()
    }

    private companion object {
        const val DURATION_MS = 250L
    }
}
