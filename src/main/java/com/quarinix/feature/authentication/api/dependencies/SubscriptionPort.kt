/*
 * Lets authentication read the user's subscription as a storage result supplied by the host.
 */
package com.quarinix.feature.authentication.api.dependencies

import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult

interface SubscriptionPort {
    /**
     * Callers that omit forceUpdate pass false.
     */
    suspend fun getSubscription(forceUpdate: Boolean = false): GeneralStorageResult<UserSubscription>
}
