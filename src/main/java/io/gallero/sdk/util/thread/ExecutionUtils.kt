/*
 * Main-thread helpers: ensureMainThread throws when called off the main looper, and runOnUIThread
 * either runs a task inline on the main thread or posts it to a main-looper Handler. showToast
 * uses runOnUIThread so a long toast can be requested from any thread.
 */
package io.gallero.sdk.util.thread

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

internal object ExecutionUtils {
    /**
     * Bound to the main looper when the object is initialised, so posted runnables always run on
     * the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun showLongToast(context: Context?, @StringRes messageRes: Int) {
        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Method must be called from the main thread")
        }
    }

    @JvmStatic
    fun runOnUIThread(runnable: Runnable) {
        val isOnMainThread = Looper.myLooper() == Looper.getMainLooper()
        // Inline execution finishes before this method returns; a posted runnable is only queued,
        // and this method returns at once.
        if (isOnMainThread) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    @Suppress("unused")
    @JvmStatic
    fun showToast(context: Context?, @StringRes messageRes: Int) {
        runOnUIThread { showLongToast(context, messageRes) }
    }
}
