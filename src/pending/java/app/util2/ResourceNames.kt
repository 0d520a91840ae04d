/*
 * Turns resource ids into entry names with fallback strings and formats the calling code's file,
 * line and method for log text. The lookups differ on failure: resourceNameOrDefault and
 * viewResourceName catch exceptions, while motionLayoutStateName does not. runTraced passes the
 * block, executor, label, tracer and a new lifecycle state in one I4.G_2 to R6.n_2.g.
 */
package app.util2

import android.content.Context
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import java.util.concurrent.Executor

/**
 * Resource name lookups with fallbacks, caller locations for logging, and a traced launch helper.
 */
object ResourceNames {

    // Frame 1 of the stack trace is the caller of this getter.
    @JvmStatic
    val callerMethodLocation: String
        get() {
            val stackTrace = Throwable().stackTrace
            return ".(${stackTrace[1].fileName}:${stackTrace[1].lineNumber}) ${stackTrace[1].methodName}()"
        }

    @JvmStatic
    val callerFileLine: String
        get() {
            // The Throwable is created inside the getter, so frame 0 is the getter itself and
            // frame 1 is its caller.
            val throwable = Throwable()
            return ".(${throwable.stackTrace[1].fileName}:${throwable.stackTrace[1].lineNumber})"
        }

    // Resource name resolver utility
    @JvmStatic
    fun resourceNameOrDefault(context: Context, id: Int): String {
        try {
            // An id of -1 yields UNKNOWN, and a failed lookup yields the id behind a question
            // mark; for example, id 5 gives ?5.
            return if (id != -1) context.resources.getResourceEntryName(id) else "UNKNOWN"
        } catch (_: Exception) {
            return "?$id"
        }
    }

    @JvmStatic
    fun viewResourceName(view: View): String =
        try {
            view.context.resources.getResourceEntryName(view.id)
        } catch (_: Exception) {
            "UNKNOWN"
        }

    @JvmStatic
    fun motionLayoutStateName(layout: MotionLayout, id: Int): String {
        // With no catch here, an id that is not -1 and has no resource makes the lookup throw to
        // the caller.
        return if (id == -1) "UNDEFINED"
        else layout.context.resources.getResourceEntryName(id)
    }

    @JvmStatic
    fun runTraced(
        tracer: I4.K_2,
        label: String,
        executor: Executor,
        block: () -> Any,
    ): I4.K_2 {
        val state = androidx.lifecycle.L_2(I4.K_2.c)
        R6.n_2.g(
            I4.G_2(
                executor,
                tracer,
                label,
                block,
                state,
            ),
        )
        return I4.K_2()
    }

}
