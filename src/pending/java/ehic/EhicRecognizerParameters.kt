package ehic

import Z6.g_2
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
     * 0 means no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A reader must consume the fields in this exact order. Countries are written by enum name, so
     * renaming a constant breaks reading of parcels written earlier.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes the list size and returns an iterator over the countries.
        val iterator = unnamed.a_2.t(this.acceptedCountries, out)
        while (iterator.hasNext()) {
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
        val CREATOR: Parcelable.Creator<EhicRecognizerParameters> = g_2(2) as Parcelable.Creator<EhicRecognizerParameters>
    }
}
