package io.gallero.generictext

/**
 * Rewrites the raw recognized text before it is validated.
 */
interface NativeGenericTextCleanerCallback {
    fun process(rawText: String): String
}
