/*
 * Hands a product id and purchase token to the host for verification and gets back a subscription
 * storage result; source may be null.
 */
package com.quarinix.feature.billing.api.dependencies

import com.quarinix.domain.common.PurchaseSource
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult

interface BillingSubscriptionPort {
    suspend fun verifySubscription(productId: String, purchaseToken: String, source: PurchaseSource?): GeneralStorageResult<UserSubscription>
}
