/*
 * Groups launch failures under one sealed subtype of LaunchPurchaseFlowResult, so callers can
 * match every error at once.
 */
package com.quarinix.feature.billing.api.entity

sealed class LaunchPurchaseFlowError : LaunchPurchaseFlowResult() {

    data class Error(val responseCode: Int, val debugMessage: String) : LaunchPurchaseFlowError()

    data object CannotConnect : LaunchPurchaseFlowError()

    data object NoCachedProductDetailsError : LaunchPurchaseFlowError()
}
