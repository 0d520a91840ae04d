/*
 * Abstracts the subscription backend for the paywall: loading plans wrapped in a storage result,
 * restoring earlier purchases, and streaming purchase outcomes.
 */
package com.quarinix.feature.paywall.api.dependencies

import com.quarinix.domain.common.SubscriptionPlan
import com.quarinix.feature.paywall.api.entity.PaywallSubsPurchaseResult
import com.quarinix.feature.paywall.api.entity.PaywallSubsRestoreResult
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import kotlinx.coroutines.flow.Flow

interface SubscriptionPort {
    suspend fun getSubscriptionPlans(): GeneralStorageResult<List<SubscriptionPlan>>
    suspend fun restorePurchase(): PaywallSubsRestoreResult
    /**
     * Purchase outcomes arrive through this stream, apart from the call that starts the purchase.
     */
    fun observeSubsPurchaseResult(): Flow<PaywallSubsPurchaseResult>
}
