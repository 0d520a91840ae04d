/*
 * Server response whose raw result JSON and error details are each optional, decoded by custom
 * serializers.
 */
package com.quarinix.scanner.data.network

import kotlinx.serialization.Serializable

@Serializable(with = ResultWithErrorSerializer::class)
internal class ResultWithError(
    @Serializable(with = NullableStringSerializer::class)
    val resultJson: String?,
    val error: ErrorDetails?
)
