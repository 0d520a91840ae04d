/*
 * Holds optional recognizer limits for the health insurance card scanner and moves them across
 * Android Parcels by hand. writeToParcel writes each field in declaration order, prefixing it with
 * an int flag: 0 for null, or 1 followed by the value. Creator.createFromParcel reads the same
 * flags in the same order and rebuilds the object, so both methods must change together. Countries
 * travel as enum names, not ordinals.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field is nullable and mutable, and null is kept distinct from any number through the
 * parcel round trip.
 */
data class JsonHealthInsuranceCardRecognizerParameters(
    var acceptedCountries: List<JsonHealthInsuranceCardCountryType>?,
    var minBirthYear: Int?,
    var maxBirthYear: Int?,
    var minExpirationYear: Int?,
    var maxExpirationYear: Int?,
    var maxCountryDetectionAttempts: Int?,
    var maxAccumulatedFrameCount: Int?,
    var minEqualFrameCount: Int?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonHealthInsuranceCardRecognizerParameters> = Creator()
    }

    class Creator : Parcelable.Creator<JsonHealthInsuranceCardRecognizerParameters> {
        override fun createFromParcel(parcel: Parcel): JsonHealthInsuranceCardRecognizerParameters {
            var acceptedCountries: MutableList<JsonHealthInsuranceCardCountryType>? = null
            // Any non-zero flag means a list follows; an empty list is written as 1 then size 0
            // and comes back empty, not null.
            if (parcel.readInt() != 0) {
                val countriesNumber = parcel.readInt()
                // The count read from the parcel only presizes the list; the loop still adds each
                // entry.
                acceptedCountries = ArrayList(countriesNumber)
                for (i in 0 until countriesNumber) {
                    val country =
                        JsonHealthInsuranceCardCountryType.valueOf(parcel.readString()!!)
                    acceptedCountries.add(country)
                }
            }

            // Read order must match writeToParcel exactly, e.g. minBirthYear 1950 is read as flag
            // 1 then 1950, while null is only flag 0.
            val minBirthYear = if (parcel.readInt() == 0) null else parcel.readInt()
            val maxBirthYear = if (parcel.readInt() == 0) null else parcel.readInt()
            val minExpirationYear = if (parcel.readInt() == 0) null else parcel.readInt()
            val maxExpirationYear = if (parcel.readInt() == 0) null else parcel.readInt()
            val maxCountryDetectionAttempts = if (parcel.readInt() == 0) null else parcel.readInt()
            val maxAccumulatedFrameCount = if (parcel.readInt() == 0) null else parcel.readInt()
            val minEqualFrameCount = if (parcel.readInt() == 0) null else parcel.readInt()

            return JsonHealthInsuranceCardRecognizerParameters(
                acceptedCountries = acceptedCountries,
                minBirthYear = minBirthYear,
                maxBirthYear = maxBirthYear,
                minExpirationYear = minExpirationYear,
                maxExpirationYear = maxExpirationYear,
                maxCountryDetectionAttempts = maxCountryDetectionAttempts,
                maxAccumulatedFrameCount = maxAccumulatedFrameCount,
                minEqualFrameCount = minEqualFrameCount
            )
        }

        /**
         * Returns an array of nulls that the Parcelable framework fills in.
         */
        override fun newArray(size: Int): Array<JsonHealthInsuranceCardRecognizerParameters?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (acceptedCountries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(acceptedCountries!!.size)
            // Names are written rather than ordinals, so reordering the enum keeps old parcels
            // readable, but renaming a constant breaks them.
            acceptedCountries!!.forEach {
                parcel.writeString(it.name)
            }
        }

        if (minBirthYear == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(minBirthYear!!)
        }
        if (maxBirthYear == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxBirthYear!!)
        }
        if (minExpirationYear == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(minExpirationYear!!)
        }
        if (maxExpirationYear == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxExpirationYear!!)
        }
        if (maxCountryDetectionAttempts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxCountryDetectionAttempts!!)
        }

        // The last two fields follow the same flag-then-value pattern and must stay last to match
        // the reader.
        if (maxAccumulatedFrameCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxAccumulatedFrameCount!!)
        }
        if (minEqualFrameCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(minEqualFrameCount!!)
        }
    }

}
