package app.util2

import android.util.Log

/**
 * The log calls that billing code makes as LogUtils.x. They write to logcat; the top-level
 * functions of app/util2/LogUtils.kt (still pending) do the same through the app's logger.
 */
object LogUtils {
    private const val TAG = "Scanner"

    fun logDebug(message: String) {
        Log.d(TAG, message)
    }

    fun logDebugWithTag(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun logWarningWithDefaultTag(message: String) {
        Log.w(TAG, message)
    }

    fun logError(message: String, e: Throwable?) {
        Log.e(TAG, message, e)
    }
}
