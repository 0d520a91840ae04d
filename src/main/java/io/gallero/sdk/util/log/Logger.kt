package io.gallero.sdk.util.log

/**
 * The SDK's logger: debug and error lines under a tag, caught exceptions, and the calling method.
 */
interface Logger {
    fun d(tag: String, msg: String)
    fun e(tag: String, msg: String)
    fun logException(e: Throwable)
    fun logMethod()
}
