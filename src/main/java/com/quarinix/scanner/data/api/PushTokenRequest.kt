package com.quarinix.scanner.data.api

import kotlinx.serialization.Serializable

/**
 * The token from onNewToken is sent as is and is never null.
 */
@Serializable
data class PushTokenRequest(
    val pushToken: String
)
