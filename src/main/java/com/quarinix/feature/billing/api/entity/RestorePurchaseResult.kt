/*
 * Sealed restore outcome that separates success, failure, connection failure and having nothing to
 * restore.
 */
package com.quarinix.feature.billing.api.entity

sealed class RestorePurchaseResult {
    data object Ok: RestorePurchaseResult()

    data object Error: RestorePurchaseResult()

    data object CannotConnect: RestorePurchaseResult()

    data object NoActivePurchases: RestorePurchaseResult()
}
