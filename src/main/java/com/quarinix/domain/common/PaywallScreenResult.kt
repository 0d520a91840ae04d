/*
 * Records whether a subscription was bought on the paywall screen. Because Parcel has no Boolean
 * write here, the single Boolean is parcelled as an Int, and writeToParcel and the private
 * constructor share that encoding.
 */
package com.quarinix.domain.common

import android.os.Parcel
import android.os.Parcelable

data class PaywallScreenResult(
    val subscriptionPurchased: Boolean = false
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PaywallScreenResult> {
        override fun createFromParcel(parcel: Parcel): PaywallScreenResult {
            return PaywallScreenResult(parcel)
        }

        override fun newArray(size: Int): Array<PaywallScreenResult?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Any nonzero Int reads as true. So a 1 written by writeToParcel comes back true, and a 0
     * comes back false.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (subscriptionPurchased) 1 else 0)
    }
}
