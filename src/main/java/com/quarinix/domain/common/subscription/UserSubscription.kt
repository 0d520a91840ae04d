/*
 * Models a user's subscription as Inactive, Expired or Active, where only Active carries Details.
 * Every case is serializable and parcelable, so a state can pass through kotlinx serialization and
 * Android bundles.
 */
package com.quarinix.domain.common.subscription

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed interface UserSubscription : Parcelable {

    @Serializable
    @Parcelize
    data object Inactive : UserSubscription

    @Serializable
    @Parcelize
    data object Expired: UserSubscription

    @Serializable
    @Parcelize
    data class Active(
        val details: Details
    ) : UserSubscription

    @Serializable
    @Parcelize
    data class Details(
        val productId: String,
        @Contextual val expirationTime: Date,
        val isAutoRenewEnabled: Boolean,
    ): Parcelable
}
