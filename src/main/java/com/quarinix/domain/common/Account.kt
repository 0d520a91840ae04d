package com.quarinix.domain.common

/** Account ID and access token. */
data class Account(
    val accountId: String,
    val accessToken: String,
)
