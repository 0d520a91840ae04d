/*
 * Pairs a BigDecimal amount with its Currency and parcels both through Java serialization.
 * writeToParcel writes value before currency, the same order the private constructor reads them
 * back in.
 */
package com.quarinix.domain.common

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.util.Currency

data class Price(val value: BigDecimal, val currency: Currency) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel) = Price(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Price?>(size)
    }

    /**
     * The casts hold only for parcels written by writeToParcel; any other order or type throws
     * ClassCastException.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readSerializable() as BigDecimal,
        parcel.readSerializable() as Currency
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(value)
        dest.writeSerializable(currency)
    }
}
