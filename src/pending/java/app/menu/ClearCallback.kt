/*
 * No-argument callback that reads the drawing handle from a shared reference at call time, so kind
 * 0 logs whether its paths are empty and other kinds clear its view.
 */
package app.menu

import android.util.Log
import drawing.DrawingHandle
import kotlin.jvm.internal.Ref

class ClearCallback(
    private val holder: Ref.ObjectRef<DrawingHandle?>,
    private val kind: Int,
) : Function0<Unit> {

    override fun invoke() {
        val state = holder.element
        when (kind) {
            // Logs "null" when no drawing is attached yet
            0 -> Log.d("ComposeActivity", "onClear isEmpty:" + state?.let { it.view.paths.isEmpty() })
            else -> if (state != null) state.view.clear(false)
        }
    }
}
