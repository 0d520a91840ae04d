package io.gallero.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A view laid over the camera that fades out while a picture is processed and back in after. */
class FadeAnimationView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    fun fadeIn() {
        animate().cancel()
        animate().alpha(1f).setDuration(FADE_MS).start()
    }

    fun fadeOut() {
        animate().cancel()
        animate().alpha(0f).setDuration(FADE_MS).start()
    }

    private companion object {
        const val FADE_MS = 500L
    }
}
