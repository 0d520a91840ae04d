package app.tracing

import android.os.Looper
import android.util.Log

/**
 * Marks the storage and export steps: [trace] logs the step that calls it, and
 * [ensureNotMainThread] refuses work that must stay off the main thread.
 */
object Tracer {
    private const val TAG = "Tracer"

    @JvmStatic
    fun trace() {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            // Element 0 is getStackTrace itself and 1 is this method, so 2 is the caller.
            val caller = Thread.currentThread().stackTrace.getOrNull(2)
            Log.v(TAG, "${caller?.className}.${caller?.methodName}")
        }
    }

    @JvmStatic
    fun ensureNotMainThread() {
        check(Looper.myLooper() != Looper.getMainLooper()) { "Cannot run on the main thread" }
    }
}
