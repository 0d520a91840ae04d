/*
 * Closed set of restore outcomes, so a when over them can cover every case.
 */
package com.quarinix.feature.paywall.api.entity

sealed class PaywallSubsRestoreResult {
    data object Ok : PaywallSubsRestoreResult()
    data object Error : PaywallSubsRestoreResult()
    data object NoActivePurchase : PaywallSubsRestoreResult()
    data object NoConnection : PaywallSubsRestoreResult()
}
