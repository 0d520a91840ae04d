/*
 * Closed set of subscription purchase outcomes; of the four cases, only Ok carries a
 * BillingPurchase.
 */
package com.quarinix.feature.billing.api.entity

import com.quarinix.domain.common.BillingPurchase

sealed class SubsPurchaseResult {
    data object Cancelled : SubsPurchaseResult()
    data object Error : SubsPurchaseResult()
    data object ErrorAlreadyOwned : SubsPurchaseResult()
    data class Ok(val purchase: BillingPurchase) : SubsPurchaseResult()
}
