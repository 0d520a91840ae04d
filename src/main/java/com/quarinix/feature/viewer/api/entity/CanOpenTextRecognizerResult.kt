/*
 * Result of that check: Ok carries the boolean answer, and Error carries nothing.
 */
package com.quarinix.feature.viewer.api.entity

sealed class CanOpenTextRecognizerResult {
    data class Ok(val canOpenTextRecognizer: Boolean,) : CanOpenTextRecognizerResult()
    data object Error : CanOpenTextRecognizerResult()
}
