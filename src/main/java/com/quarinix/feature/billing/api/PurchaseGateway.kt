/*
 * Starts a subscription purchase from an Activity, exposes purchase outcomes as a Flow, and
 * restores earlier purchases.
 */
package com.quarinix.feature.billing.api

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.domain.common.SubscriptionPlan
import com.quarinix.feature.billing.api.entity.LaunchPurchaseFlowResult
import com.quarinix.feature.billing.api.entity.RestorePurchaseResult
import com.quarinix.feature.billing.api.entity.SubsPurchaseResult

interface PurchaseGateway {
    /**
     * The result types cover only the launch, Ok or launch errors, while SubsPurchaseResult values
     * are typed on the flow below; source may be null.
     */
    suspend fun launchBillingFlow(activity: Activity, plan: SubscriptionPlan, source: PurchaseSource?): LaunchPurchaseFlowResult
    fun observePurchaseResult(): Flow<SubsPurchaseResult>
    suspend fun restorePurchase(source: PurchaseSource?): RestorePurchaseResult
}
