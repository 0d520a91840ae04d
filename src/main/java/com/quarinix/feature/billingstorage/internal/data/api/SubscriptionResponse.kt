/*
 * Subscription state decoded from the server, where any field may arrive as null.
 */
package com.quarinix.feature.billingstorage.internal.data.api

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import java.util.Date

@Serializable
internal data class SubscriptionResponse(
    val isActive: Boolean?,
    val productId: String?,
    @Contextual val currentTime: Date?,
    @Contextual val expirationTime: Date?,
    @Contextual val cancellationTime: Date?,
    @Contextual val trialExpirationTime: Date?,
    @Contextual val firstPurchaseDate: Date?,
    val isAutoRenewEnabled: Boolean?,
)
