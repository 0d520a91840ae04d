/*
 * Lists three outcomes: success, failed validation and failure.
 */
package io.gallero.check.model

enum class CheckRecognizerStatus {
    SUCCESS, VALIDATION_FAILED, FAIL
}
