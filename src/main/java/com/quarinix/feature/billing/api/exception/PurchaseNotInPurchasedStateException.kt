/*
 * Signals a non-PURCHASED purchase; the message includes the raw integer state.
 */
package com.quarinix.feature.billing.api.exception

class PurchaseNotInPurchasedStateException(
    state: Int
) : Exception("Purchase has not PURCHASED state: $state")
