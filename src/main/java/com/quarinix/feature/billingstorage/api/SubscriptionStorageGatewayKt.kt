/*
 * True only for an active payload; comparing with true turns a missing payload into false.
 */
package com.quarinix.feature.billingstorage.api

import com.quarinix.domain.common.subscription.isActive
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrNull

suspend fun SubscriptionStorageGateway.hasSubscription(): Boolean {
    return getSubscription().getPayloadOrNull()?.isActive() == true
}
