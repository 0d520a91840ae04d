package io.gallero.sdk.util.log

import android.util.Log

/**
 * Hands out the SDK's logger; every caller shares the one instance, which writes to logcat.
 */
object LoggerProvider {
    private val logger: Logger = object : Logger {
        override fun d(tag: String, msg: String) {
            Log.d(tag, msg)
        }

        override fun e(tag: String, msg: String) {
            Log.e(tag, msg)
        }

        override fun logException(e: Throwable) {
            Log.e("Gallero", e.message, e)
        }

        override fun logMethod() {
            // Element 0 is the VM stack helper, 1 getStackTrace, 2 this method, so 3 is the method that logs itself.
            val caller = Thread.currentThread().stackTrace.getOrNull(3)
            Log.d("Gallero", "${caller?.className}.${caller?.methodName}")
        }
    }

    @JvmStatic
    fun getLogger(): Logger = logger
}
