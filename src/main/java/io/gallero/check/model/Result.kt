package io.gallero.check.model

import io.gallero.genericdocument.entity.GenericDocument

/**
 * What the native check recognizer answers: the status and, on success, the check's fields.
 */
class Result(
    @JvmField val status: CheckRecognizerStatus,
    @JvmField val document: GenericDocument?
)
