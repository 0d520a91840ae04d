/*
 * Sealed launch outcome where Ok is success and LaunchPurchaseFlowError extends it.
 */
package com.quarinix.feature.billing.api.entity

sealed class LaunchPurchaseFlowResult {
    data object Ok : LaunchPurchaseFlowResult()
}
