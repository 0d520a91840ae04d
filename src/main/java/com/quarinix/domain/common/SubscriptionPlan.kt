/*
 * Describes one subscription offer with its billing period, optional trial, price, offer token and
 * tags, and is Parcelable.
 */
package com.quarinix.domain.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.period.Period

@Parcelize
data class SubscriptionPlan(
    val productId: String,
    val period: Period,
    val trialPeriod: Period?,
    val price: Price,
    val formattedPrice: String,
    val offerToken: String,
    val tags: List<String>,
) : Parcelable
