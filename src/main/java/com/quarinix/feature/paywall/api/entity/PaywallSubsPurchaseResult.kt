/*
 * Models purchase outcomes as a closed set: success, cancellation, and the error cases.
 */
package com.quarinix.feature.paywall.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PaywallSubsPurchaseResult {
    data object Ok : PaywallSubsPurchaseResult()
    data object Cancelled : PaywallSubsPurchaseResult()
    /**
     * Only the error cases are Parcelable, so only they can be stored in a Bundle.
     */
    sealed class Error : PaywallSubsPurchaseResult(), Parcelable {
        @Parcelize
        data object AlreadyOwned : Error()

        @Parcelize
        data object Unknown : Error()
    }
}
