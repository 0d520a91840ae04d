/*
 * Request body holding a single push token, written by its own serializer.
 */
package com.quarinix.scanner.data.api

import api.PushTokenRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PushTokenRequestSerializer::class)
data class PushTokenRequest(
    val pushToken: String
)
