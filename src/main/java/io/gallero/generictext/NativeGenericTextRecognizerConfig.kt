/*
 * Settings sent to the native recognizer through jniSetConfiguration. Only the first four are
 * required; the symbols, validator and both callbacks default to null.
 */
package io.gallero.generictext

data class NativeGenericTextRecognizerConfig(
        val minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int,
        val maximumNumberOfAccumulatedFrames: Int,
        val ocrResolutionLimit: Int,
        val matchSubstringForPattern: Boolean,
        val allowedSymbols: String? = null,
        val validator: String? = null,
        val callback: NativeGenericTextValidationCallback? = null,
        val callbackCleaner: NativeGenericTextCleanerCallback? = null
)
