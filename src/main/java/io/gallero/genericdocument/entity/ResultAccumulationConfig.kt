package io.gallero.genericdocument.entity

/**
 * How results of consecutive frames are merged: a field is stable after minConfirmations equal
 * readings with at least minConfidenceForStableField; the accumulation clears after
 * autoClearThreshold frames without a document.
 */
data class ResultAccumulationConfig(
    val minConfirmations: Int = 3,
    val minConfidenceForStableField: Float = 0.8f,
    val autoClearThreshold: Int = 4
)
