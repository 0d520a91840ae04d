/*
 * Gets a view's size, returning at once when HashUtils.currentSize already has one and otherwise
 * suspending until a pre-draw pass gives a size. The listener stays registered until then, and
 * cancellation removes it.
 */
package app.imagesize

import android.view.View
import android.view.ViewTreeObserver
import g4.HashUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A [SizeResolver] that measures the provided [view], waiting for its next pre-draw pass
 * while it has no size yet.
 */
data class ViewSizeResolver(
    val view: View,
    val subtractPadding: Boolean,
) : SizeResolver {

    override suspend fun size(): Size {
        // Try to return an existing size first.
        HashUtils.currentSize(this)?.let { return it }

        // Wait for the next preDraw.
        return suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            // isResumed stops a second resume if onPreDraw fires again before removal takes
            // effect.
            val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
                private var isResumed = false

                override fun onPreDraw(): Boolean {
                    val size = HashUtils.currentSize(this@ViewSizeResolver)
                    if (size != null) {
                        // A dead observer can no longer take removals, so the view's current
                        // observer is used instead.
                        if (viewTreeObserver.isAlive) {
                            viewTreeObserver.removeOnPreDrawListener(this)
                        } else {
                            view.viewTreeObserver.removeOnPreDrawListener(this)
                        }
                        if (!isResumed) {
                            isResumed = true
                            continuation.resume(size)
                        }
                    }
                    // Returning true lets the draw go ahead; the listener only watches for a size.
                    return true
                }
            }
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            // Cancelling while waiting removes the listener so it no longer holds the
            // continuation.
            continuation.invokeOnCancellation {
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                } else {
                    view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                }
            }
        }
    }
}
