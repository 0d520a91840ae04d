/*
 * Error payload with a code, a message and optional raw JSON details, read through custom
 * serializers.
 */
package com.quarinix.scanner.data.network

import kotlinx.serialization.Serializable

@Serializable(with = ErrorDetailsSerializer::class)
internal class ErrorDetails(
    val code: String,
    val message: String,
    @Serializable(with = NullableStringSerializer::class)
    val infoJson: String? = null
)
