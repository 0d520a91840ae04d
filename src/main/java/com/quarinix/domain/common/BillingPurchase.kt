/*
 * Pairs a product ID with a purchase token and makes the pair Parcelable. writeToParcel writes the
 * two strings in a fixed order, and the private Parcel constructor reads them back in that same
 * order.
 */
package com.quarinix.domain.common

import android.os.Parcel
import android.os.Parcelable

data class BillingPurchase(val productId: String, val token: String) : Parcelable {

    companion object CREATOR : Parcelable.Creator<BillingPurchase> {
        override fun createFromParcel(parcel: Parcel) = BillingPurchase(parcel)

        override fun newArray(size: Int) = arrayOfNulls<BillingPurchase?>(size)
    }

    /**
     * Reads productId and then token, the order writeToParcel writes them; !! throws if a null
     * string is read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productId)
        dest.writeString(token)
    }
}
