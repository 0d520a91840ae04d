/*
 * Suspending lookup of purchasable subscription plans, reported as a sealed result.
 */
package com.quarinix.feature.billing.api

import com.quarinix.feature.billing.api.entity.GetBillingProductsResult

interface ProductsGateway {
    suspend fun getAvailableProducts(): GetBillingProductsResult
}
