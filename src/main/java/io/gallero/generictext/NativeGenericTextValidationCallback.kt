package io.gallero.generictext

/**
 * Decides whether a recognized (and cleaned) text is valid.
 */
interface NativeGenericTextValidationCallback {
    fun validate(text: String): Boolean
}
