/*
 * Sealed outcome of a product query: plans on success, otherwise one of three failure cases.
 */
package com.quarinix.feature.billing.api.entity

import com.quarinix.domain.common.SubscriptionPlan

sealed class GetBillingProductsResult {
    data class Ok(val plans: List<SubscriptionPlan>): GetBillingProductsResult()

    /**
     * Carries a numeric response code together with its debug text.
     */
    data class Error(val responseCode: Int, val debugMessage: String): GetBillingProductsResult()

    data object CannotConnectError: GetBillingProductsResult()

    data object NoProductsError: GetBillingProductsResult()
}
