/*
 * Holds the limits for an EHIC recognizer and carries them across an Android Parcel. writeToParcel
 * writes the country count, each country's enum name, then seven ints. CREATOR reads them back in
 * that exact order, so both methods must change together.
 */
package ehic

import android.os.Parcel
import android.os.Parcelable
import io.gallero.ehicscanner.model.EhicCountryType

data class EhicRecognizerParameters(
    val acceptedCountries: List<EhicCountryType>,
    val minBirthYear: Int,
    val maxBirthYear: Int,
    val minExpirationYear: Int,
    val maxExpirationYear: Int,
    val maxCountryDetectionAttempts: Int,
    val maxAccumulatedFrameCount: Int,
    val minEqualFrameCount: Int
) : Parcelable {
    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes the list size and returns an iterator over the countries.
        out.writeInt(this.acceptedCountries.size)
        val iterator = this.acceptedCountries.iterator()
        while (iterator.hasNext()) {
            // Countries are stored by enum name. If a constant is renamed, valueOf in
            // createFromParcel throws on data written under the old name.
            out.writeString((iterator.next() as EhicCountryType).name)
        }
        out.writeInt(this.minBirthYear)
        out.writeInt(this.maxBirthYear)
        out.writeInt(this.minExpirationYear)
        out.writeInt(this.maxExpirationYear)
        out.writeInt(this.maxCountryDetectionAttempts)
        out.writeInt(this.maxAccumulatedFrameCount)
        out.writeInt(this.minEqualFrameCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EhicRecognizerParameters> = object : Parcelable.Creator<EhicRecognizerParameters> {
            // Reads the count, then that many names, then seven ints by position, matching the
            // constructor's parameter order. A null string fails at !!.
            override fun createFromParcel(parcel: Parcel) = EhicRecognizerParameters(
                List(parcel.readInt()) { EhicCountryType.valueOf(parcel.readString()!!) },
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<EhicRecognizerParameters>(size)
        }
    }
}
