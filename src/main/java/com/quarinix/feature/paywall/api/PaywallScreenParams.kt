/*
 * Holds the paywall's navigation arguments, both optional and null by default, as a parcelable
 * data class.
 */
package com.quarinix.feature.paywall.api

import com.quarinix.domain.common.PurchaseSource
import kotlinx.parcelize.Parcelize
import app.flow6.Shareable

@Parcelize
data class PaywallScreenParams(
    val resultKey: String? = null,
    val source: PurchaseSource? = null,
) : Shareable
