/*
 * Contract for subscription storage: fetching or verifying a subscription yields a
 * GeneralStorageResult, while the last saved value and the observed flow may be null.
 */
package com.quarinix.feature.billingstorage.api

import kotlinx.coroutines.flow.Flow

import com.quarinix.domain.common.PurchaseSource
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult

interface SubscriptionStorageGateway {
    /**
     * forceUpdate defaults to false, and hasSubscription relies on that default.
     */
    suspend fun getSubscription(forceUpdate: Boolean = false): GeneralStorageResult<UserSubscription>
    suspend fun getLastSavedSubscription(): UserSubscription?
    fun observeSubscription(): Flow<UserSubscription?>
    suspend fun verifyStoreSubscription(
        productId: String,
        purchaseToken: String,
        source: PurchaseSource?
    ): GeneralStorageResult<UserSubscription>
}
