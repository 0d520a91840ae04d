/*
 * Lists the four outcomes a restore-purchases attempt can report through
 * SettingsSubsInfoPort.restoreSubscription.
 */
package com.quarinix.feature.settings.api.entity

public enum class RestorePurchasesResult {
    Ok,
    Error,
    NoPurchases,
    NoConnection,
}
