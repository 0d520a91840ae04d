/*
 * Serializable body carrying a product id, a purchase token and an optional context string.
 */
package com.quarinix.feature.billingstorage.internal.data.api

import kotlinx.serialization.Serializable

@Serializable
data class SendReceiptRequest(
    val productId: String,
    val purchaseToken: String,
    val context: String?
)
